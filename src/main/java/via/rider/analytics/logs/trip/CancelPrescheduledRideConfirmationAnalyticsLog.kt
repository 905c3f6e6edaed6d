/*
 * Builds the confirmation event for cancelling a prescheduled ride. It uses the click event's keys
 * plus the series id and the rider's selected option, collected in a temporary map and then copied
 * into the inherited parameters.
 */
package via.rider.analytics.logs.trip

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.analytics.ConsentAwareAnalyticsLog

@StabilityInferred(parameters = 1)
class CancelPrescheduledRideConfirmationAnalyticsLog(
    cancelSource: String?,
    source: String?,
    proposalId: Long?,
    proposalUUID: String?,
    rideId: Long?,
    seriesId: Long?,
    selectedOption: String
) : ConsentAwareAnalyticsLog() {
    init {
        val contentMap : HashMap<String, String?> = object : HashMap<String, String?>() {
            init {
                put("cancel_source", cancelSource)
                put("trip_details_source", source)
                put("proposal_id", proposalId.toString())
                put("proposal_uuid", proposalUUID)
                put("ride_id", rideId.toString())
                // As with the other Long ids, a null seriesId is stored as the string "null".
                put("series_id", seriesId.toString())
                put("selected_option", selectedOption)
            }
        }
        parameters.putAll(contentMap)
    }
    override fun getName() = "cancel_prescheduled_ride_confirmation"
}
