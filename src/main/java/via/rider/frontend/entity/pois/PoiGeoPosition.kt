/*
 * Holds a point's latitude and longitude as nullable doubles, so an absent coordinate is null
 * rather than zero.
 */
package via.rider.frontend.entity.pois

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class PoiGeoPosition @JsonCreator constructor(
    @JsonProperty("lat") @get:JsonProperty("lat") val lat: Double?,
    @JsonProperty("lon") @get:JsonProperty("lon") val lon: Double?
)
