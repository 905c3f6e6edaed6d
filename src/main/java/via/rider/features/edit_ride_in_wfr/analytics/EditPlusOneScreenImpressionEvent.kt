/*
 * Builds the analytics event logged when the plus-one edit screen is shown, with the same
 * parameter set as that screen's confirm and cancel events. Everything is put into the inherited
 * parameters in init, and getName gives the key. Prices pass through the shared digitsOnly helper,
 * so currency signs and grouping are removed before logging.
 */
package via.rider.features.edit_ride_in_wfr.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.features.passengers_and_luggage.analytics.PassengersAndLuggageAnalyticsData
import via.sdk.consentmanager.ConsentType

class EditPlusOneScreenImpressionEvent(
    private val riderId: Long,
    private val rideId: Long?,
    private val flowId: String,
    private val passengersAndLuggageAnalyticsData: PassengersAndLuggageAnalyticsData,
    private val origPrice: String?,
    private val newPrice: String
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    init {
        with(parameters) {
            put("event_version", "1")
            put("flow_id", flowId)
            put("rider_id", riderId.toString())
            put("ride_id", rideId.toString())
            put("orig_riders", passengersAndLuggageAnalyticsData.initialPassengersCount)
            put("new_riders", passengersAndLuggageAnalyticsData.newPassengersCount)
            put("orig_extra_items", passengersAndLuggageAnalyticsData.initialLuggageCount)
            put("new_extra_items", passengersAndLuggageAnalyticsData.newLuggageCount)
            put("orig_plus_one_types", passengersAndLuggageAnalyticsData.initialPlusOneTypesSerialized)
            put("new_plus_one_types", passengersAndLuggageAnalyticsData.newPlusOneTypesSerialized)
            // When origPrice is null, no orig_price entry is added, so readers of the event must
            // allow for that key being absent.
            origPrice?.let { put("orig_price", it.digitsOnly()) }
            put("new_price", newPrice.digitsOnly())
            // The timestamp is read when the event object is built, not when the base class later
            // handles it.
            put("client_ts", System.currentTimeMillis().toString())
        }
    }

    override fun getName(): String = "edit_plusone_screen_impression"
}
