/*
 * Toggles the recurring end-day drawer state in a copy of the schedule. An endless end selection
 * flips isEndless, while a strict one flips isExpanded. The timeslot plan is not used.
 */
package via.rider.features.booking_flow.usecases

import via.rider.features.booking_flow.ui.schedule.entities.RideScheduleSelection
import via.rider.features.booking_flow.ui.schedule.entities.TimeslotMethodPlan

object BookingScheduleRideSelectViewModelDelegateImplOnRideScheduleEndRepeatToggledClosure :
    (RideScheduleSelection, TimeslotMethodPlan) -> RideScheduleSelection {
    override fun invoke(
        schedule: RideScheduleSelection,
        timeslotPlan: TimeslotMethodPlan
    ): RideScheduleSelection {
        val recurringEndDayDrawerSelection = schedule.recurringEndDayDrawerSelection
        return schedule.copy(
            recurringEndDayDrawerSelection =
            when (recurringEndDayDrawerSelection) {
                is RecurringRideEndSelection.EndlessRecurringRideEndSelection -> {
                    recurringEndDayDrawerSelection.copy(
                        isEndless = !recurringEndDayDrawerSelection.isEndless
                    )
                }

                is RecurringRideEndSelection.StrictRecurringRideEndSelection -> {
                    recurringEndDayDrawerSelection.copy(isExpanded = !recurringEndDayDrawerSelection.isExpanded)
                }
            }
        )
    }
}
