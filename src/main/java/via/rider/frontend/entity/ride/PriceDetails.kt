/*
 * Carries two optional texts about a ride's price, read from the JSON keys beside them. Either
 * text may be null.
 */
package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

class PriceDetails(
        @JsonProperty("price_replacement_text") val priceReplacementText: String?,
        @JsonProperty("price_change_reason_text") val priceChangeReasonText: String?
) : Serializable
