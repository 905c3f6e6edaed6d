/*
 * A predicate that is true when the day type occurs anywhere in the captured work-days group,
 * checked by list membership.
 */
package via.rider.features.booking_flow.usecases

import via.rider.components.timepicker.timeslots.DayOfWeek

class BookingScheduleRideSelectViewModelDelegateImplGetRecurringAvailableDaysGroupsClosure2x1x1(
    private val workDaysGroup: List<DayOfWeek.DayType>
) : (DayOfWeek.DayType) -> Boolean {
    override fun invoke(day: DayOfWeek.DayType): Boolean {
        return day in workDaysGroup
    }
}
