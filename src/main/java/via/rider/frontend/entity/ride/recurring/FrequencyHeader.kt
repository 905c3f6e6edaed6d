/*
 * Maps the JSON keys text, frequency and eta_ts onto a nullable label, string list and timestamp.
 */
package via.rider.frontend.entity.ride.recurring

import com.fasterxml.jackson.annotation.JsonProperty

data class FrequencyHeader(
    @JsonProperty("text") val frequencyStr: String?,
    @JsonProperty("frequency") val frequency: List<String>?,
    @JsonProperty("eta_ts") val etaTs: Double?
)
