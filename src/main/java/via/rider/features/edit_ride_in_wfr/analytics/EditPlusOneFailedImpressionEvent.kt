package via.rider.features.edit_ride_in_wfr.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.features.passengers_and_luggage.analytics.PassengersAndLuggageAnalyticsData
import via.sdk.consentmanager.ConsentType

class EditPlusOneFailedImpressionEvent(
    private val riderId: Long,
    private val rideId: Long?,
    private val flowId: String,
    private val analyticsInfo: PassengersAndLuggageAnalyticsData
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    init {
        with(parameters) {
            put("event_version", "1")
            put("flow_id", flowId)
            put("rider_id", riderId.toString())
            // A null rideId becomes the string "null" through Kotlin's nullable toString, so the
            // key is present even when there is no ride.
            put("ride_id", rideId.toString())
            put("orig_riders", analyticsInfo.initialPassengersCount)
            put("new_riders", analyticsInfo.newPassengersCount)
            put("orig_extra_items", analyticsInfo.initialLuggageCount)
            put("new_extra_items", analyticsInfo.newLuggageCount)
            put("orig_plus_one_types", analyticsInfo.initialPlusOneTypesSerialized)
            put("new_plus_one_types", analyticsInfo.newPlusOneTypesSerialized)
        }
    }

    override fun getName(): String = "edit_plusone_failed_impression"
}
