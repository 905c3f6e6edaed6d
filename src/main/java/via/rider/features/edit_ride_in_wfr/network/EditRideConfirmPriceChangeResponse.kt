/*
 * Maps the JSON reply to applying a passenger-count change. Annotating both the parameter and the
 * getter keeps the snake_case names for both reading and writing.
 */
package via.rider.features.edit_ride_in_wfr.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only estimatedPrice is non-nullable; success, possible, the strings and originalPrice may be
 * absent.
 */
data class EditRideConfirmPriceChangeResponse(
    @JsonProperty("estimated_price") @get:JsonProperty("estimated_price") val estimatedPrice: Int,
    @JsonProperty("success") @get:JsonProperty("success") val success: Boolean?,
    @JsonProperty("possible") @get:JsonProperty("possible") val possible: Boolean?,
    @JsonProperty("display_text") @get:JsonProperty("display_text") val displayText: String?,
    @JsonProperty("estimated_price_str") @get:JsonProperty("estimated_price_str") val estimatedPriceStr: String?,
    @JsonProperty("original_price") @get:JsonProperty("original_price") val originalPrice: Int?
)
