/*
 * Builds the event recorded when the cancel action of a prescheduled ride is clicked. It copies
 * the cancel source, trip details source, proposal identifiers and ride id into the inherited
 * parameters at construction.
 */
package via.rider.analytics.logs.trip

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.analytics.ConsentAwareAnalyticsLog

@StabilityInferred(parameters = 1)
class CancelPrescheduledRideAnalyticsLog(
    cancelSource: String?,
    source: String?,
    proposalId: Long?,
    proposalUUID: String?,
    rideId: Long?,
) : ConsentAwareAnalyticsLog() {
    init {
        val contentMap : HashMap<String, String?> = object : HashMap<String, String?>() {
            init {
                put("cancel_source", cancelSource)
                put("trip_details_source", source)
                // A null Long id becomes the text "null" through Kotlin's nullable toString. Null
                // strings, by contrast, are stored as null values.
                put("proposal_id", proposalId.toString())
                put("proposal_uuid", proposalUUID)
                put("ride_id", rideId.toString())
            }
        }
        parameters.putAll(contentMap)
    }
    override fun getName() = "cancel_prescheduled_ride_click"
}
