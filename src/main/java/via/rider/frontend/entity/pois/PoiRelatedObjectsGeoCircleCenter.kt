/*
 * Binds a latitude and longitude pair as nullable doubles. The JSON key "lon" is exposed as the
 * property lng.
 */
package via.rider.frontend.entity.pois

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class PoiRelatedObjectsGeoCircleCenter @JsonCreator constructor(
    @get: JsonProperty("lat")
    @param:JsonProperty("lat")
    val lat: Double?,
    @get: JsonProperty("lon")
    @param:JsonProperty("lon")
    val lng: Double?) {

}
