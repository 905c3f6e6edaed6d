/*
 * Declares the callbacks the schedule views use to report a rider's choices: indices into option
 * lists, picked dates, recurring days and toggles. TimeslotOptionsView receives an implementation,
 * possibly null, and passes it to its child views.
 */
package via.rider.features.booking_flow.ui.schedule

import java.util.Date
import via.rider.features.booking_flow.usecases.BookingFlowEntrypoint
import via.rider.features.booking_flow.usecases.RecurringDay

interface TimeslotOptionsController {

    fun onEntrypointSelected(bookingFlowEntrypoint: BookingFlowEntrypoint)
    fun onEndRepeatToggled()
    fun selectTimeslot(timeslotIndex: Int)
    fun selectTime(timeIndex: Int)
    fun selectRecurringOption(selectedRecurringOptionIndex: Int)
    fun selectEndDay(endDayIndex: Int)
    fun selectRecurringDay(recurringDay: RecurringDay)
    fun onRecurringRideToggled()
    fun selectEndDate(selection: Date)
    /**
     * Besides the day index, reports whether the scroll is still moving, so an implementation can
     * tell a settled day from a passing one.
     */
    fun onDayScrolled(dayIndex: Int, isScrollInProgress: Boolean)
    fun selectDate(selection: Date)

}
