/*
 * Builds a localized summary of how many passengers, and possibly items, a ride covers. The counts
 * come from the PlusOneManager first, then from the passenger count stored in its repository, then
 * a default of one. formatPassengers and formatItems both go through getPluralizedString, which
 * picks a singular or plural string resource.
 */
package via.rider.activities.searchingfordriver.usecase

import android.content.Context
import androidx.annotation.StringRes
import via.rider.managers.PlusOneManager
import ridewithvia.mts.maricopamet.R

class PassengerCountTextFormatter(
    private val context: Context,
    private val concessionPlusOneResponseManager: PlusOneManager
) {

    private fun getPluralizedString(passengerCount: Int, @StringRes singlePassengerResId: Int, @StringRes multiplePassengerResId: Int): String {
        // Only a count of exactly 1 takes the singular resource; 0 and negative counts take the
        // plural one. The count is always passed as the format argument.
        return if (passengerCount == 1) context.getString(singlePassengerResId, passengerCount) else context.getString(multiplePassengerResId, passengerCount)
    }

    private fun formatItems(passengerCount: Int): String {
        return getPluralizedString(passengerCount, R.string.single_item, R.string.multiple_items)
    }

    private fun formatPassengers(passengerCount: Int): String {
        return getPluralizedString(passengerCount ,R.string.single_passenger, R.string.multiple_passengers)
    }

    fun getPassengerSummary(): String{
        val capacityCount = concessionPlusOneResponseManager.totalPassengerCount()
        val capacityItemCount = concessionPlusOneResponseManager.totalItemCount()
        val passengerCountOld = concessionPlusOneResponseManager.repository.getPassengerCount()
        return if (capacityCount > 0) {
            val capacityTxt = formatPassengers(capacityCount)
            if (capacityItemCount > 0) {
                // Items are shown only alongside passengers. For example, 3 passengers and 2 items
                // give both formatted strings joined by a comma with no space.
                String.format("%s,%s", capacityTxt, formatItems(capacityItemCount))
            } else {
                capacityTxt
            }
        } else {
            if (passengerCountOld > 0) {
                formatPassengers(passengerCountOld)
            } else {
                // When neither source has a positive count, the text falls back to one passenger.
                formatPassengers(1)
            }
        }
    }
}
