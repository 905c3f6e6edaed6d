/*
 * Builds the analytics event logged when the rider keeps the ride after a failed plus-one edit.
 * Its parameters match the cancel-ride event, so the two choices can be compared field for field.
 * Everything is put into the inherited parameters in init, with the timestamp read at
 * construction, and getName gives the event key.
 */
package via.rider.features.edit_ride_in_wfr.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.features.passengers_and_luggage.analytics.PassengersAndLuggageAnalyticsData
import via.sdk.consentmanager.ConsentType

class EditPlusOneFailedKeepRideEvent(
    private val riderId: Long,
    private val rideId: Long?,
    private val flowId: String,
    private val analyticsInfo: PassengersAndLuggageAnalyticsData
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    init {
        with(parameters) {
            put("client_ts", System.currentTimeMillis().toString())
            put("event_version", "1")
            put("flow_id", flowId)
            put("rider_id", riderId.toString())
            // rideId is nullable, and Kotlin turns a null into the string "null" here rather than
            // leaving the key out.
            put("ride_id", rideId.toString())
            put("orig_riders", analyticsInfo.initialPassengersCount)
            put("new_riders", analyticsInfo.newPassengersCount)
            put("orig_extra_items", analyticsInfo.initialLuggageCount)
            put("new_extra_items", analyticsInfo.newLuggageCount)
            put("orig_plus_one_types", analyticsInfo.initialPlusOneTypesSerialized)
            put("new_plus_one_types", analyticsInfo.newPlusOneTypesSerialized)
        }
    }

    override fun getName(): String = "edit_plusone_failed_keep_ride"
}
