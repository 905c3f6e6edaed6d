/*
 * Builds the label for one day in the day picker. A day at or before the current moment shows the
 * localized "today" string. Later days are formatted with the delegate's long or short day format,
 * chosen by the response's timeslot format type.
 */
package via.rider.features.booking_flow.usecases

import java.util.Calendar

import ridewithvia.mts.maricopamet.R
import via.rider.frontend.entity.ride.recurring.TimeslotFormatType
import via.rider.frontend.response.PrescheduledTimeslotsResponse

class BookingScheduleRideSelectViewModelDelegateImplDayPickerFormatterClosure(
    private val now: Calendar,
    private val impl: BookingScheduleRideSelectViewModelDelegateImpl,
    private val response: PrescheduledTimeslotsResponse
) : (TimeslotDay) -> String {
    override fun invoke(timeslotDay: TimeslotDay): String {
        // Calendar compares full instants here, so every earlier day also gets the today label,
        // along with an earlier time on the current day.
        return if (timeslotDay.day <= now) {
            impl.context.getString(R.string.scheduler_today)
        } else {
            // Only RANGE uses the long format; every other format type falls through to the short
            // one.
            if (response.timeslotFormatType == TimeslotFormatType.RANGE) {
                impl.longDayFormat.format(timeslotDay.day.time)
            } else {
                impl.shortDayFormat.format(timeslotDay.day.time)
            }
        }
    }
}
