/*
 * Describes a geo object type: a uuid, a name, a string map of display names and optional extra
 * data.
 */
package via.rider.frontend.entity.pois

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * poiExtraData is read and written under extra_data, not under its Kotlin name.
 */
data class GeoObjectType @JsonCreator constructor(
    @JsonProperty("uuid") @get:JsonProperty("uuid") val uuid: String,
    @JsonProperty("name") @get:JsonProperty("name") val name: String,
    @JsonProperty("display_name") @get:JsonProperty("display_name") val displayName: Map<String, String>,
    @JsonProperty("extra_data") @get:JsonProperty("extra_data") val poiExtraData: PoiTypeExtraData?,
)
