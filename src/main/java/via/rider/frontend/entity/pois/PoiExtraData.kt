/*
 * Holds an optional link title and url, plus optional wheelchair boarding info, for a point of
 * interest.
 */
package via.rider.frontend.entity.pois

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.location.poi.WheelchairBoarding

/**
 * wheelchairBoarding nests a WheelchairBoarding object under the wheelchair_boarding key.
 */
data class PoiExtraData @JsonCreator constructor(
    @JsonProperty("link_title") @get:JsonProperty("link_title") val linkTitle: String?,
    @JsonProperty("link_url") @get:JsonProperty("link_url") val linkUrl: String?,
    @JsonProperty("wheelchair_boarding") @get:JsonProperty("wheelchair_boarding") val wheelchairBoarding: WheelchairBoarding?,
)
