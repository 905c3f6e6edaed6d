package via.rider.features.edit_ride_in_wfr.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.features.passengers_and_luggage.analytics.PassengersAndLuggageAnalyticsData
import via.sdk.consentmanager.ConsentType

/**
 * Confirm event from the plus-one edit screen, carrying price fields as well as passenger and
 * luggage counts.
 */
class EditPlusOneScreenConfirmEvent(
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
            // A null rideId is sent as the string "null".
            put("ride_id", rideId.toString())
            put("orig_riders", passengersAndLuggageAnalyticsData.initialPassengersCount)
            put("new_riders", passengersAndLuggageAnalyticsData.newPassengersCount)
            put("orig_extra_items", passengersAndLuggageAnalyticsData.initialLuggageCount)
            put("new_extra_items", passengersAndLuggageAnalyticsData.newLuggageCount)
            put("orig_plus_one_types", passengersAndLuggageAnalyticsData.initialPlusOneTypesSerialized)
            put("new_plus_one_types", passengersAndLuggageAnalyticsData.newPlusOneTypesSerialized)
            // The orig_price key is absent, not empty, when origPrice is null.
            origPrice?.let { put("orig_price", it.digitsOnly()) }
            // "€12,00" becomes "12.00" and "$1,234.50" becomes "1234.50".
            put("new_price", newPrice.digitsOnly())
            put("client_ts", System.currentTimeMillis().toString())
        }
    }

    override fun getName(): String = "edit_plusone_screen_confirm"
}

// Keeps only digits and the decimal point. A price with no point and a comma before its last one
// or two digits has a decimal comma, which is written as a point: "€12,00" becomes "12.00".
// The screen's impression and cancel events use it too.
internal fun String.digitsOnly(): String {
    val price = filter { it.isDigit() || it == '.' || it == ',' }
    val decimal = if ('.' in price) price else price.replace(Regex(",(\\d{1,2})\$"), ".\$1")
    return decimal.filter { it.isDigit() || it == '.' }
}
