/*
 * Toggles one captured recurring day in the schedule selection. With a custom-day recurring
 * selection, the day is removed if present and added if absent. Any other recurring selection kind
 * passes through unchanged. The timeslot plan argument is ignored.
 */
package via.rider.features.booking_flow.usecases

import via.rider.features.booking_flow.ui.schedule.entities.RecurringRideSelection
import via.rider.features.booking_flow.ui.schedule.entities.RideScheduleSelection
import via.rider.features.booking_flow.ui.schedule.entities.TimeslotMethodPlan

class BookingScheduleRideSelectViewModelDelegateImplOnDaySelectionChangeClosure(
    private val day: RecurringDay
) : (RideScheduleSelection, TimeslotMethodPlan) -> RideScheduleSelection {
    override fun invoke(
        schedule: RideScheduleSelection,
        it: TimeslotMethodPlan
    ): RideScheduleSelection {
        val oldRecurringRideSelection = schedule.recurringRideSelection
        val newRecurringRideSelection =
            if (oldRecurringRideSelection is RecurringRideSelection.CustomRecurringDaySelection) {
                val selectedRecurringDays = oldRecurringRideSelection.selectedRecurringDays
                oldRecurringRideSelection.copy(
                    selectedRecurringDays = if (day in selectedRecurringDays) {
                        selectedRecurringDays - day
                    } else {
                        selectedRecurringDays + day
                    }
                )
            } else {
                oldRecurringRideSelection
            }
        // A fresh copy of the schedule is returned even when the recurring selection did not
        // change.
        return schedule.copy(recurringRideSelection = newRecurringRideSelection)
    }
}
