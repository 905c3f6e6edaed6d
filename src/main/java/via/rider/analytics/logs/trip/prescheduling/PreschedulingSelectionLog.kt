package via.rider.analytics.logs.trip.prescheduling

import via.rider.analytics.ConsentAwareAnalyticsLog

/**
 * Logged when the rider picks a timeslot method (departure, arrival, ...) in the prescheduler.
 */
class PreschedulingSelectionLog(timeslotMethod: String?) : ConsentAwareAnalyticsLog() {

    override fun getName(): String = "prescheduling_selection"

    init {
        parameters["timeslot_method"] = timeslotMethod
    }
}
