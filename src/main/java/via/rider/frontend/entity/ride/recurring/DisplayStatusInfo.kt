/*
 * Holds a status's type, text and color for JSON mapping; only text can be reassigned.
 */
package via.rider.frontend.entity.ride.recurring

import com.fasterxml.jackson.annotation.JsonProperty

data class DisplayStatusInfo(
    @JsonProperty("type") val type: String?,
    @JsonProperty("text") var text: String?,
    @JsonProperty("color") val color: String?
)
