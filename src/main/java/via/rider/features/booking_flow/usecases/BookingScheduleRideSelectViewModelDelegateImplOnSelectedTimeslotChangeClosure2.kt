package via.rider.features.booking_flow.usecases

import kotlin.math.abs
import via.rider.features.booking_flow.ui.schedule.entities.RideSchedulePlan
import via.rider.features.booking_flow.ui.schedule.entities.RideScheduleSelection
import via.rider.features.booking_flow.ui.schedule.entities.TimeslotMethodPlan

/**
 * Handler for the "Selected Timeslot Changed" event.
 *
 * Updates the timeslot selection state and recalculates dependent attributes like
 * available recurring end days and default selections.
 *
 * Time Mapping Logic:
 * Preserves the selected time when switching Timeslot Methods.
 * It calculates the nearest valid time slot in the new method's available times.
 * - If the old time was 09:15 and the new method has slots at 09:00 and 09:30,
 *   it will select 09:00 or 09:30 depending on minimal difference.
 *
 * @param timeslotIndex The index of the newly selected timeslot method.
 */
internal class BookingScheduleRideSelectViewModelDelegateImplOnSelectedTimeslotChangeClosure2(
    private val schedulePlan: RideSchedulePlan,
    private val timeslotIndex: Int,
    private val impl: BookingScheduleRideSelectViewModelDelegateImpl,
) : (RideScheduleSelection, TimeslotMethodPlan) -> RideScheduleSelection {
    override fun invoke(
        rideScheduleSelection: RideScheduleSelection,
        timeslotPlan: TimeslotMethodPlan,
    ): RideScheduleSelection {
        // 1. New selected method
        val newSelectedMethod = schedulePlan.timeslotMethodPlans[timeslotIndex]

        // 2. Find closest available time in new method based on old selected time
        val oldSelectedTimeslotMethod = timeslotPlan
        // The old time is read from the previous method's plan, so the selection indices must
        // still refer to that plan.
        val oldSelectedTimeslotTime =
            oldSelectedTimeslotMethod.availableTimes[rideScheduleSelection.selectedTimeslotTimeIndex]

        // minBy throws NoSuchElementException if the new method has no available times.
        val closestTimeslotTime =
            newSelectedMethod.availableTimes.minBy {
                // Distance in epoch millis, so a 09:15 old time picks 09:00 or 09:30 by the
                // smaller gap; on a tie minBy keeps the first, i.e. the earlier slot in list
                // order.
                abs(it.dateTime.time - oldSelectedTimeslotTime.dateTime.time)
            }
        val timeslotTimeIndex = newSelectedMethod.availableTimes.indexOf(closestTimeslotTime)
        // Gives -1 if the chosen time's day is missing from availableDays; drop(-1) below would
        // then throw IllegalArgumentException.
        val timeslotDayIndex = newSelectedMethod.availableDays.indexOf(closestTimeslotTime.day)

        // 3. Update recurring end days options, starting from the selected timeslot day
        val recurringDayIndex = rideScheduleSelection.recurringEndDayDrawerSelection.selectedRecurringRideIndex
        // recurringDayIndex indexes the old list of end days, so it must be read before that list
        // is replaced below.
        val oldSelectedRecurringEndDay = rideScheduleSelection.availableRecurringEndDays[recurringDayIndex]

        // Dropping the first timeslotDayIndex days makes end-day options start at the selected
        // ride day, e.g. day index 2 skips two days.
        val newAvailableRecurringEndDayList = newSelectedMethod.allRecurringEndDays.drop(timeslotDayIndex)
        val closestRecuringEndDay =
            newAvailableRecurringEndDayList.minBy {
                abs(oldSelectedRecurringEndDay.day.timeInMillis - it.day.timeInMillis)
            }
        // This index is relative to the shortened list, not to allRecurringEndDays.
        val closesRecurringEndDayIndex = newAvailableRecurringEndDayList.indexOf(closestRecuringEndDay)

        // 4. Invalidate selection if needed
        val defaultEndDayDrawerSelection = with(impl) { newSelectedMethod.toRecurringEndDaySelection() }
        // Matching runtime classes is used as the test for whether the current drawer selection is
        // the same kind the new method would produce by default.
        val endDaysBelongsToSameMethod =
            (
                rideScheduleSelection.recurringEndDayDrawerSelection.javaClass ==
                    defaultEndDayDrawerSelection.javaClass
            )
        val updatedEndDayDrawerSelection =
            if (endDaysBelongsToSameMethod) {
                with(impl) { rideScheduleSelection.recurringEndDayDrawerSelection.withSelectedEndDay(closesRecurringEndDayIndex) }
            } else {
                // A selection of a different kind is dropped in favour of the new method's
                // default, still pointed at the nearest end day.
                with(impl) { defaultEndDayDrawerSelection.withSelectedEndDay(closesRecurringEndDayIndex) }
            }

        // 5 . Set properties
        val updatedSchedule =
            rideScheduleSelection.copy(
                selectedTimeslotMethodIndex = timeslotIndex,
                selectedTimeslotDayIndex = timeslotDayIndex,
                selectedTimeslotTimeIndex = timeslotTimeIndex,
                availableRecurringEndDays = newAvailableRecurringEndDayList,
                recurringEndDayDrawerSelection = updatedEndDayDrawerSelection,
            )

        // 6. Invalidate recurring day if needed
        val validatedRecurringDaySchedule = with(impl) { updatedSchedule.invalidateDefaultRecurringDay(newSelectedMethod) }

        // 7. Invalidate recurring end days if needed
        val validatedSchedule =
            with(impl) { validatedRecurringDaySchedule.invalidateRecurringEndDays(newSelectedMethod) }

        // 8. Return updated schedule
        return validatedSchedule
    }
}
