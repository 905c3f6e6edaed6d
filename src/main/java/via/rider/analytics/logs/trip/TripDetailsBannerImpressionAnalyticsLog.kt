/*
 * Builds the trip details banner impression event. Its only parameter is the proposal uuid, which
 * is stored as null when absent.
 */
package via.rider.analytics.logs.trip

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.analytics.ConsentAwareAnalyticsLog

@StabilityInferred(parameters = 1)
class TripDetailsBannerImpressionAnalyticsLog(
    proposalUUID: String?
) : ConsentAwareAnalyticsLog() {
    init {
        val contentMap : HashMap<String, String?> = object : HashMap<String, String?>() {
            init {
                put("proposal_uuid", proposalUUID)
            }
        }
        parameters.putAll(contentMap)
    }
    override fun getName() = "trip_details_banner_impression"
}
