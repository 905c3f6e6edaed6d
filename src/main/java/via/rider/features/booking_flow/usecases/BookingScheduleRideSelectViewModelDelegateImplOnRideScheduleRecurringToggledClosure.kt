/*
 * Flips the user's recurring-ride choice and returns a schedule copy. No other field changes, and
 * the timeslot plan argument is unused.
 */
package via.rider.features.booking_flow.usecases

import via.rider.features.booking_flow.ui.schedule.entities.RideScheduleSelection
import via.rider.features.booking_flow.ui.schedule.entities.TimeslotMethodPlan

object BookingScheduleRideSelectViewModelDelegateImplOnRideScheduleRecurringToggledClosure :
    (RideScheduleSelection, TimeslotMethodPlan) -> RideScheduleSelection {
    override fun invoke(
        schedule: RideScheduleSelection,
        it: TimeslotMethodPlan
    ): RideScheduleSelection {
        return schedule.copy(
            isRecurringRideSelectedByUser = !schedule.isRecurringRideSelectedByUser
        )
    }
}
