/*
 * Logs an impression of the next-rides list with its source and total ride count, both stored as
 * strings.
 */
package via.rider.analytics.logs.preschedule

import via.rider.analytics.ConsentAwareAnalyticsLog

class NextRidesImpressionEvent(
    source: String?,
    countRidesTotal: Int
) : ConsentAwareAnalyticsLog() {
    override fun getName(): String = "next_rides_impression"

    init {
        // A null source is put unchanged.
        parameters["source"] = source
        parameters["count_rides_total"] = countRidesTotal.toString()
    }
}
