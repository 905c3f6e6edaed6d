/*
 * Builds localized passenger-count text from a plural resource and, by default, appends the
 * talkback passenger-chip label after a comma.
 */
package via.rider.util.passengers

import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication

object PassengerCountFormatter {

    @JvmStatic
    fun formatPassengerCount(passengerCount: Int, active: Boolean = true): String {
        // The count is passed twice: once to pick the plural form and once as the format argument.
        val formatted = ViaRiderApplication.getInstance().getResources().getQuantityString(R.plurals.numberOfPassengers, passengerCount, passengerCount)
        return appendTalkbackLabel(formatted, active)
    }

    @JvmStatic
    fun appendTalkbackLabel(passengerCountString: String, active: Boolean = true): String {
        // When inactive, the input comes back unchanged; otherwise "X" becomes "X, " followed by
        // the chip label.
        return if (active) {
            "$passengerCountString, ${ViaRiderApplication.getInstance().getResources().getString(R.string.talkback_passenger_chip)}"
        } else {
            return passengerCountString
        }
    }
}
