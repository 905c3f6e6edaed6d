/*
 * Builds the analytics event logged when the rider cancels on the plus-one edit screen. The init
 * block puts the ids, the before and after rider, extra-item and plus-one-type values, and both
 * prices into the inherited parameters. Prices are first reduced to digits and a decimal point by
 * digitsOnly, which is shared with the confirm and impression events.
 */
package via.rider.features.edit_ride_in_wfr.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.features.passengers_and_luggage.analytics.PassengersAndLuggageAnalyticsData
import via.sdk.consentmanager.ConsentType

class EditPlusOneScreenCancelEvent(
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
            // The orig_price key is left out entirely when there is no original price, whereas
            // new_price is always written.
            origPrice?.let { put("orig_price", it.digitsOnly()) }
            // For example, "15,5 zł" keeps "15,5", has no point, so its trailing comma becomes
            // one, and it is logged as "15.5".
            put("new_price", newPrice.digitsOnly())
            put("client_ts", System.currentTimeMillis().toString())
        }
    }

    override fun getName(): String = "edit_plusone_screen_cancel"
}
