/*
 * Stores the chosen option index on a predefined-interval recurring selection and returns an
 * updated schedule copy. Other recurring selection kinds and the timeslot plan are left untouched.
 */
package via.rider.features.booking_flow.usecases

import via.rider.features.booking_flow.ui.schedule.entities.RecurringRideSelection
import via.rider.features.booking_flow.ui.schedule.entities.RideScheduleSelection
import via.rider.features.booking_flow.ui.schedule.entities.TimeslotMethodPlan

class BookingScheduleRideSelectViewModelDelegateImplOnRecurringIntervalChangeClosure(
    private val selectedRecurringOptionIndex: Int
) : (RideScheduleSelection, TimeslotMethodPlan) -> RideScheduleSelection {
    override fun invoke(
        schedule: RideScheduleSelection,
        it: TimeslotMethodPlan
    ): RideScheduleSelection {
        val recurringRideSelection = schedule.recurringRideSelection
        // The safe cast gives null for any other selection kind, so the elvis keeps the original.
        // The index is stored without any range check here.
        val newRecurringSelection =
            (recurringRideSelection as? RecurringRideSelection.PreDefinedRecurringIntervalSelection)
                ?.copy(selectedRecurringOptionIndex = selectedRecurringOptionIndex)
                ?: recurringRideSelection
        return schedule.copy(recurringRideSelection = newRecurringSelection)
    }
}
