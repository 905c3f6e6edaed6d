/*
 * Records the chosen prescheduled ride: its start time, time window, timeslot method, repeat type
 * and whether a now option was offered, with origin fixed to book_ride.
 */
package via.rider.analytics.logs.trip.prescheduling

import android.text.format.DateUtils
import java.util.Date
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.frontend.entity.ride.recurring.RecurringType
import via.sdk.consentmanager.ConsentType

class SetPrescheduledRideAnalyticsLog(
    startDate: Date?,
    timeWindowInMinutes: Long,
    timeslotMethod: String?,
    recurringType: RecurringType?,
    isContainsTodayNowBookingType: Boolean,
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    override fun getName(): String {
        return "set_prescheduled_ride"
    }

    init {
        // Integer division drops the milliseconds, so 1,700,000,000,999 ms gives 1,700,000,000 s;
        // a null date gives 0.
        val truncatedTimeInSeconds = startDate?.let { it.time / DateUtils.SECOND_IN_MILLIS } ?: 0L
        // Because a null date becomes 0, a missing start date counts as as-soon-as-possible.
        val isAsap = truncatedTimeInSeconds <= 0
        val prebookOptionType = if(isContainsTodayNowBookingType) "combined" else "prebook"

        parameters["prebook_type"] = timeslotMethod
        parameters["origin"] = "book_ride"
        parameters["selected_time"] = truncatedTimeInSeconds.toString()
        parameters["repeat_method"] = recurringType?.value
        // The time window is reported only when there is a concrete start date.
        if(startDate != null){
            parameters["selected_pickup_time_window"] = timeWindowInMinutes.toString()
        }
        parameters["prebook_options"] = prebookOptionType
        parameters["is_asap"] = if(isAsap) "Yes" else "No"
    }
}
