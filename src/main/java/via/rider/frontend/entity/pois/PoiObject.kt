/*
 * Pairs a required object type with optional object data, read from and written to JSON.
 */
package via.rider.frontend.entity.pois

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.pois.enums.POIObjectType

/**
 * This is a data class, so two objects with an equal type and equal data compare equal.
 */
data class PoiObject @JsonCreator constructor(
    @JsonProperty("object_type") @get:JsonProperty("object_type") val objectType: POIObjectType,
    @JsonProperty("object_data") @get:JsonProperty("object_data") val objectData: PoiObjectData?
)
