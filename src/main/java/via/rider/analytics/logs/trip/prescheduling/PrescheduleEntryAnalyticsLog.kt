package via.rider.analytics.logs.trip.prescheduling

import via.rider.analytics.ConsentAwareAnalyticsLog

/**
 * Logged when the rider goes on from the prescheduler, with the plan type and where from.
 */
class PrescheduleEntryAnalyticsLog(
    prebookType: String?,
    origin: String?,
    isSingleTimeslot: Boolean,
) : ConsentAwareAnalyticsLog() {

    override fun getName(): String = "prescheduler_entry"

    init {
        parameters["prebook_type"] = prebookType
        parameters["origin"] = origin
        parameters["is_single_timeslot"] = isSingleTimeslot.toYesNo()
    }
}
