package via.rider.analytics.logs.trip.prescheduling

import via.rider.analytics.ConsentAwareAnalyticsLog

/**
 * Logged when the prescheduler has loaded the timeslot plan of the given type.
 */
class PrescheduleLoadedAnalyticsLog(prebookType: String?) : ConsentAwareAnalyticsLog() {

    override fun getName(): String = "prescheduler_loaded"

    init {
        parameters["prebook_type"] = prebookType
    }
}
