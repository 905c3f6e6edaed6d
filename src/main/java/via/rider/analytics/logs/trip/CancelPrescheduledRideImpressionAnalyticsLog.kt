/*
 * Builds the impression event for the prescheduled-ride cancel prompt. It uses the click event's
 * keys plus the series id, the offered options as one string, and the cancellation fee with its
 * explanation.
 */
package via.rider.analytics.logs.trip

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.analytics.ConsentAwareAnalyticsLog

@StabilityInferred(parameters = 1)
class CancelPrescheduledRideImpressionAnalyticsLog(
    cancelSource: String?,
    source: String?,
    proposalId: Long?,
    proposalUUID: String?,
    rideId: Long?,
    seriesId: Long?,
    options: String,
    cancellationFee: String?,
    cancelFeeExplanation: String?
) : ConsentAwareAnalyticsLog() {
    init {
        val contentMap : HashMap<String, String?> = object : HashMap<String, String?>() {
            init {
                put("cancel_source", cancelSource)
                put("trip_details_source", source)
                put("proposal_id", proposalId.toString())
                put("proposal_uuid", proposalUUID)
                put("ride_id", rideId.toString())
                put("series_id", seriesId.toString())
                // The parameter is named options but is sent under the key cancel_options, so
                // renaming the key changes the recorded field.
                put("cancel_options", options)
                // The fee and its explanation may be null, and are then stored as null values
                // rather than the text "null".
                put("cancellation_fee", cancellationFee)
                put("fee_explanation", cancelFeeExplanation)
            }
        }
        parameters.putAll(contentMap)
    }
    override fun getName() = "cancel_prescheduled_ride_impression"
}
