/*
 * Three states for the recurring-ride option: hidden, disabled with a message, or active.
 */
package via.rider.features.booking_flow.ui.schedule.entities

sealed class RecurringRideAvailability {
    data object RecurringRideHidden : RecurringRideAvailability()
    data class RecurringRideDisabled(val message: String) : RecurringRideAvailability()
    data object RecurringRideActive : RecurringRideAvailability()
}
