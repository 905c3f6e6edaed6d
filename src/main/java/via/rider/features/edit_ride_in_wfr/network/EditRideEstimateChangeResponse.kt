/*
 * Maps the JSON reply to an estimate request. Unlike the confirm reply, it lacks possible and
 * annotates only constructor parameters.
 */
package via.rider.features.edit_ride_in_wfr.network

import com.fasterxml.jackson.annotation.JsonProperty

data class EditRideEstimateChangeResponse(
    @JsonProperty("estimated_price") val estimatedPrice: Int,
    @JsonProperty("success") val success: Boolean?,
    @JsonProperty("display_text") val displayText: String?,
    @JsonProperty("estimated_price_str") val estimatedPriceStr: String?,
    @JsonProperty("original_price") val originalPrice: Int?
)
