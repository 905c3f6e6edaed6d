/*
 * Handles picking a date in the schedule picker. It carries the currently selected time of day
 * onto the new date and picks that day's nearest timeslot. It then refreshes availability and the
 * recurring state through the delegate's helpers, in the fixed order below.
 */
package via.rider.features.booking_flow.usecases

import java.util.Calendar

import kotlin.math.abs

import via.rider.features.booking_flow.ui.schedule.entities.RideScheduleSelection
import via.rider.features.booking_flow.ui.schedule.entities.TimeslotMethodPlan

class BookingScheduleRideSelectViewModelDelegateImplOnRideScheduleDatePickerSelectedClosure2(
    private val dayIndex: Int,
    private val impl: BookingScheduleRideSelectViewModelDelegateImpl,
    private val isScrollInProgress: Boolean
) : (RideScheduleSelection, TimeslotMethodPlan) -> RideScheduleSelection {
    override fun invoke(
        schedule: RideScheduleSelection,
        timeslotPlan: TimeslotMethodPlan
    ): RideScheduleSelection {
        // dayIndex must be valid for availableDays, and the schedule's selectedTimeslotTimeIndex
        // must be valid for availableTimes, or indexing throws.
        val selectedDay = timeslotPlan.availableDays[dayIndex]
        // Keep the currently selected time of day, moved onto the newly selected date
        val newTimeslotCalendar = Calendar.getInstance()
        newTimeslotCalendar.time = timeslotPlan.availableTimes[schedule.selectedTimeslotTimeIndex].dateTime
        // Only the year, month and day change, so the old hour and minute stay. For example, 14:30
        // on the 3rd becomes 14:30 on the 5th.
        newTimeslotCalendar.set(
            selectedDay.day.get(Calendar.YEAR),
            selectedDay.day.get(Calendar.MONTH),
            selectedDay.day.get(Calendar.DAY_OF_MONTH)
        )
        val timeToTarget = newTimeslotCalendar.time

        // Closest available timeslot of that day to the target time
        val newSelectedTime =
            selectedDay.timeslotTimes.minByOrNull { timeslotTime ->
                abs(
                    timeslotTime.dateTime.time - timeToTarget.time
                )
            }

        // The day index is normally dayIndex itself. The time index is plan-wide and becomes -1 if
        // the nearest time is null or is not in availableTimes.
        val newSelectedDayIndex = timeslotPlan.availableDays.indexOf(selectedDay)
        val newSelectedTimeslotIndex = timeslotPlan.availableTimes.indexOf(newSelectedTime)
        val newAvailability = impl.getTimeslotAvailability(timeslotPlan, newSelectedTimeslotIndex)
        val newRecurringRideSelection = with(impl) { schedule.recurringRideSelection.withAvailability(newAvailability) }

        // Logging happens only when the day really changes and no scroll is running, so scrolling
        // past days does not log each one.
        if (schedule.selectedTimeslotDayIndex != newSelectedDayIndex && !isScrollInProgress) {
            impl.logBookRide()
        }

        var newSchedule = schedule.copy(
            selectedTimeslotDayIndex = newSelectedDayIndex,
            selectedTimeslotTimeIndex = newSelectedTimeslotIndex,
            recurringRideSelection = newRecurringRideSelection
        )
        // The default recurring day is invalidated first, and the end days are then checked
        // against that result.
        newSchedule = with(impl) { newSchedule.invalidateDefaultRecurringDay(timeslotPlan) }
        return with(impl) { newSchedule.invalidateRecurringEndDays(timeslotPlan) }
    }
}
