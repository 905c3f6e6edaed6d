/*
 * Holds the rider's schedule choices as indices for timeslot method, day and time, plus
 * recurring-ride and end-day settings.
 */
package via.rider.features.booking_flow.ui.schedule.entities

import via.rider.features.booking_flow.usecases.RecurringEndDay
import via.rider.features.booking_flow.usecases.RecurringRideEndSelection

data class RideScheduleSelection(
    val selectedTimeslotMethodIndex: Int,
    val selectedTimeslotDayIndex: Int,
    val selectedTimeslotTimeIndex: Int,
    val isRecurringRideSelectedByUser: Boolean,
    val recurringRideSelection: RecurringRideSelection,
    val availableRecurringEndDays: List<RecurringEndDay>,
    val recurringEndDayDrawerSelection: RecurringRideEndSelection
) {
    /**
     * True only when availability is Active and the user opted in; with Disabled or Hidden
     * availability it stays false whatever the user chose.
     */
    val isRecurringRideActive = recurringRideSelection.availability == RecurringRideAvailability.RecurringRideActive && isRecurringRideSelectedByUser
}
