package via.rider.analytics.logs.trip.prescheduling

import via.rider.analytics.ConsentAwareAnalyticsLog

/**
 * Logged when the rider switches the prescheduler tab to another timeslot method.
 */
class PreschedulingTimeslotMethodSelectedLog(timeslotMethod: String?) : ConsentAwareAnalyticsLog() {

    override fun getName(): String = "prescheduling_timeslot_method_selected"

    init {
        parameters["timeslot_method"] = timeslotMethod
    }
}
