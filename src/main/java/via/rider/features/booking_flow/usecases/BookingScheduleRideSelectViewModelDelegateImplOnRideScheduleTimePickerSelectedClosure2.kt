package via.rider.features.booking_flow.usecases

import via.rider.features.booking_flow.ui.schedule.entities.RideScheduleSelection
import via.rider.features.booking_flow.ui.schedule.entities.TimeslotMethodPlan

/**
 *  Selects a specific time index for the current method/day.
 *
 * Validates availability and updates the recurring selection associated with the
 * newly selected time.
 *
 * @param timeIndex The index of the time within the day's available times.
 */
internal class BookingScheduleRideSelectViewModelDelegateImplOnRideScheduleTimePickerSelectedClosure2(
    private val timeIndex: Int,
    private val impl: BookingScheduleRideSelectViewModelDelegateImpl,
) : (RideScheduleSelection, TimeslotMethodPlan) -> RideScheduleSelection {
    /**
     * timeIndex must be a valid index into availableTimes, otherwise the lookup throws before any
     * state changes.
     */
    override fun invoke(
        rideScheduleSelection: RideScheduleSelection,
        timeslotPlan: TimeslotMethodPlan,
    ): RideScheduleSelection {
        // 0. Time details
        val timeslotTime = timeslotPlan.availableTimes[timeIndex]
        // indexOf returns -1 when the time's day is not in availableDays, and that -1 is stored as
        // the selected day index unchanged.
        val dayIndex = timeslotPlan.availableDays.indexOf(timeslotTime.day)

        // 1. Update recurring ride selection for this specific date/time
        val availabilityStatus = impl.getTimeslotAvailability(timeslotPlan, timeIndex)
        // Only the recurring selection is recomputed here; the method index is kept, since the
        // picker only moves within the current method's times.
        val updatedRecurringRideSelection =
            with(impl) { rideScheduleSelection.recurringRideSelection.withAvailability(availabilityStatus) }

        // 2. Return updated state
        return rideScheduleSelection.copy(
            selectedTimeslotDayIndex = dayIndex,
            selectedTimeslotTimeIndex = timeIndex,
            recurringRideSelection = updatedRecurringRideSelection,
        )
    }
}
