package via.rider.features.booking_flow

import android.content.res.Resources
import ridewithvia.mts.maricopamet.R
import via.rider.features.dialog.DialogManager
import via.rider.statemachine.TripStateMachine

/**
 * Shows the dialogs that interrupt the booking flow: a failed booking request and a route that
 * leaves the booking zone.
 */
class BookingFlowNavigator(
    private val dialogManager: DialogManager,
    private val resources: Resources,
    private val tripStateMachine: TripStateMachine
) {

    /**
     * A failed booking request gets the generic server error dialog.
     */
    fun onError(error: Throwable) {
        dialogManager.showGenericErrorDialog(customTag = BOOKING_ERROR_TAG)
    }

    /**
     * Tells the rider the chosen points are out of the booking zone; onDismissed runs when the
     * dialog closes.
     */
    fun showBookingZoneError(onDismissed: () -> Unit) {
        dialogManager.showGenericErrorDialog(
            customTag = BOOKING_ZONE_ERROR_TAG,
            customErrorMessage = resources.getString(R.string.out_of_zone),
            onDismissed = onDismissed
        )
    }

    private companion object {
        const val BOOKING_ERROR_TAG = "booking_flow_error_dialog"
        const val BOOKING_ZONE_ERROR_TAG = "booking_zone_error_dialog"
    }
}
