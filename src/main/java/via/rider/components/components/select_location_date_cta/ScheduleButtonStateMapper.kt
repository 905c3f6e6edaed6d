package via.rider.components.components.select_location_date_cta

import android.content.res.Resources
import via.rider.features.booking_flow.entities.BookingScheduleRide
import via.rider.features.booking_flow.usecases.selectedTime
import via.rider.repository.PreschedulingTimeslotsRepository

class ScheduleButtonStateMapper(
    private val resources: Resources,
    private val preschedulingTimeslotsRepository: PreschedulingTimeslotsRepository,
) {
    private fun hasScheduleBookingType(): Boolean = preschedulingTimeslotsRepository.containsScheduleBookingType()

    private fun hasImmediateOrNowBookingType(): Boolean =
        preschedulingTimeslotsRepository.containsTodayNowBookingType() ||
            preschedulingTimeslotsRepository.containsImmediateBookingType()

    private fun BookingScheduleRide.toSelectedState(): SchedulerButtonState.SelectedTime =
        SchedulerButtonState.SelectedTime(this.selectedTime.dateTime)

    private fun BookingScheduleRide?.hasNoScheduleDetails(): Boolean = this?.rideScheduleSelection == null

    /**
     * The safe calls make a null ride count as having no scheduled date, which keeps the non-null
     * assertion in map safe on that branch.
     */
    private fun BookingScheduleRide?.hasScheduledDate(): Boolean = this?.selectedTime?.dateTime != null

    /**
     * Index 0 is treated as the "now" slot; a null ride or null selection never matches.
     */
    private fun BookingScheduleRide?.isNowSchedule(): Boolean = this?.rideScheduleSelection?.selectedTimeslotTimeIndex == 0

    /**
     * Now wins whenever now or immediate booking is offered and either nothing is selected or the
     * first timeslot (index 0) is selected, so a selected time at index 0 shows as Now rather than
     * SelectedTime.
     */
    private fun BookingScheduleRide?.isNowOrImmediate(): Boolean = hasImmediateOrNowBookingType() && (hasNoScheduleDetails() || isNowSchedule())

    /**
     * The message lists the repository's booking types, or the text null when there are none, so
     * the logged exception shows which configuration was rejected.
     */
    private fun throwInvalidBookingType(): Nothing =
        throw IllegalStateException(
            "Invalid booking type for prescheduling: ${preschedulingTimeslotsRepository.getBookingTypes()?.joinToString() ?: "null"}",
        )

    /**
     * Throws an exception if the booking type is not schedule or asap.
     * return SchedulerButtonState based on the state of the Main booking scheduleRideDetails.
     *
     * Maps the given [BookingScheduleRide] to a corresponding [SchedulerButtonState].
     *
     * This function is marked with [@Throws(IllegalStateException::class)] to indicate
     * that exceptions of this type may be thrown as expected.
     *
     * @param bookingScheduleRide The booking scheduleRideDetails to map (may be nullable).
     * @return [SchedulerButtonState] representing the current booking state.
     * @throws IllegalStateException if the booking state is invalid.
     */
    @Throws(IllegalStateException::class)
    fun map(bookingScheduleRide: BookingScheduleRide?): SchedulerButtonState =
        when {
            // If booking type is "Now" or "Immediate"
            bookingScheduleRide.isNowOrImmediate() -> SchedulerButtonState.Now

            // If a scheduled time is explicitly selected
            bookingScheduleRide.hasScheduledDate() -> bookingScheduleRide!!.toSelectedState()

            // No scheduleRideDetails selected and not in a preschedule-capable state
            !hasScheduleBookingType() -> throwInvalidBookingType()

            // Default safe state: allow user to pick a schedule
            else -> SchedulerButtonState.Schedule
        }
}
