package via.rider.analytics.logs.trip.prescheduling

import via.rider.analytics.ConsentAwareAnalyticsLog

/**
 * Logged when a prescheduler section of a timeslot method becomes visible.
 */
class PreschedulingSectionAppearedLog(timeslotMethod: String?) : ConsentAwareAnalyticsLog() {

    override fun getName(): String = "prescheduling_section_appeared"

    init {
        parameters["timeslot_method"] = timeslotMethod
    }
}
