/*
 * Binds a circle from the "center" and "radius" JSON keys, with an integer radius; each field is
 * null when its key is absent.
 */
package via.rider.frontend.entity.pois

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class PoiRelatedObjectsGeoCircle @JsonCreator constructor(
    @get: JsonProperty("center")
    @param:JsonProperty("center")
    val center: PoiRelatedObjectsGeoCircleCenter?,
    @get: JsonProperty("radius")
    @param:JsonProperty("radius")
    val radius: Int?
)
{
}
