package via.rider.features.booking_flow.usecases

import java.util.Date
import ridewithvia.mts.maricopamet.R
import via.rider.frontend.entity.ride.recurring.TimeslotFormatType
import via.rider.frontend.response.PrescheduledTimeslotsResponse
import via.rider.util.DateUtils2

/**
 * Helper to format a [TimeslotTime] based on its date and duration.
 *
 * Handles "Now" vs future timeslots, and formats according to [TimeslotFormatType] (Median vs Range).
 *
 * @param now The reference current time.
 * @param response The response containing format type settings.
 * @param timeslotDurationMillis The duration of a timeslot in milliseconds.
 * @return A formatted string.
 */
internal class BookingScheduleRideSelectViewModelDelegateImplTimeFormatter1(
    private val now: Date,
    private val impl: BookingScheduleRideSelectViewModelDelegateImpl,
    private val response: PrescheduledTimeslotsResponse,
    private val timeslotDurationMillis: Long,
) : (TimeslotTime) -> String {
    override fun invoke(timeslot: TimeslotTime): String {
        val timeslotDateTime = timeslot.dateTime

        // 1. Handle "Now" timeslot (if start is before or equal to now)
        if (timeslotDateTime <= now) {
            return impl.context
                .getString(R.string.scheduler_now)
        }

        // 2. Handle timeslot formatting
        return when (response.timeslotFormatType) {
            TimeslotFormatType.MEDIAN -> {
                // Shows the slot's midpoint, e.g. start 10:00 with 1,800,000 ms duration shows
                // 10:15.
                DateUtils2
                    .formatTime(Date(timeslotDateTime.time + timeslotDurationMillis / 2))
            }

            TimeslotFormatType.RANGE -> {
                // Shows start to end, e.g. 10:00 with a 30-minute duration gives 10:00 and 10:30.
                DateUtils2.formatTimeRange(
                    timeslotDateTime,
                    Date(timeslotDateTime.time + timeslotDurationMillis),
                )
            }

            else -> {
                // Any other format type falls back to the plain start time.
                DateUtils2.formatTime(timeslotDateTime)
            }
        }
    }
}
