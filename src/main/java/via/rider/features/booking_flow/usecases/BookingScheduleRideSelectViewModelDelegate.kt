/*
 * Defines the contract a view model delegates to for choosing a scheduled ride's date, time slot
 * and recurrence; state is published through a StateFlow of Result, while callers push picker
 * selections and scroll positions through suspend and plain methods.
 */
package via.rider.features.booking_flow.usecases

import java.util.Date
import kotlinx.coroutines.flow.StateFlow
import via.rider.components.timepicker.timeslots.DayOfWeek
import via.rider.features.booking_flow.entities.BookingScheduleRide
import via.rider.frontend.entity.ride.recurring.RecurringType

interface BookingScheduleRideSelectViewModelDelegate {
    /**
     * Null until a first value is set; a failure Result keeps its error here, whereas the derived
     * property below reports it only as null.
     */
    val bookingScheduleRideFlow: StateFlow<Result<BookingScheduleRide>?>

    // Null when nothing is loaded yet or loading failed
    val bookingScheduleRide: BookingScheduleRide?
        get() = bookingScheduleRideFlow.value?.getOrNull()

    fun onStart()
    fun onBack()

    suspend fun selectTimeslot(timeslotIndex: Int)

    suspend fun onDateSelected(selection: Date)
    /**
     * Also receives whether the scroll is still in progress, so an implementation can tell an
     * ongoing scroll from a settled one.
     */
    suspend fun onDayScrolled(dayIndex: Int, isScrollInProgress: Boolean)
    suspend fun onTimeScrolled(timeIndex: Int)
    fun selectDay(day: RecurringDay)
    fun onRideScheduleRecurringToggled()
    fun onRideScheduleEndRepeatToggled()
    fun selectRecurringOption(selectedRecurringOptionIndex: Int)
    fun selectEndDate(selection: Date)
    fun selectEndDay(endDayIndex: Int)
    fun getRecurrenceOptions(
        bookingScheduleRide: BookingScheduleRide
    ): Pair<RecurringType, List<DayOfWeek>>?

    suspend fun loadScheduleRideDetailsInitialState(
        stepMetaData: ScheduleRideStepMetaData,
        onCompleted: suspend () -> Unit = {}
    )

    fun confirm()
    fun cancel()
    fun reset()
    fun dispose()
}
