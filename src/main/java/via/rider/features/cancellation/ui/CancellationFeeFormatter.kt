package via.rider.features.cancellation.ui

import android.content.Context
import ridewithvia.mts.maricopamet.R

object CancellationFeeFormatter {
    /**
     * Formats the cancellation fee message for the dialog button.
     * @param cancellationFee The cancellation fee value
     * @param context The context used for string resources
     * @param shouldCancelAllRides Whether this is for a series ride cancellation
     * @return The formatted message string
     */
    fun formatCancellationFee(cancellationFee: String?, context: Context, shouldCancelAllRides: Boolean): String {
        return buildFeeText(cancellationFee, context, shouldCancelAllRides)
    }

    /**
     * A null or empty fee wins over shouldCancelAllRides, so a series cancellation with no fee
     * still shows the plain yes label.
     */
    private fun buildFeeText(cancellationFee: String?, context: Context, shouldCancelAllRides: Boolean): String {
        return when {
            cancellationFee.isNullOrEmpty() -> context.getString(R.string.cancel_ride_yes)
            // The fee string is inserted as given, with no currency formatting here.
            shouldCancelAllRides -> context.getString(R.string.cancel_ride_series_for_fee, cancellationFee)
            else -> context.getString(R.string.cancel_ride_for_fee, cancellationFee)
        }
    }
}
