/*
 * Converts one point-of-interest record between its snake_case JSON form and a read-only Kotlin
 * value, in both directions. Jackson builds the value through the annotated constructor when
 * reading, and takes each key from the getter annotation when writing. So the two key names on a
 * field must stay identical, or a written object will not read back into the same field. Every
 * field is nullable, so a record that lacks any key still builds, with that field set to null.
 * Nested objects and the related-object lists are bound the same way through their own types.
 */
package via.rider.frontend.entity.pois

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Some property names differ from their keys. For example, "uuid" fills objectUUID and
 * "related_non_snapped_geo_objects" fills poiRelatedNotSnappedGeoObjects, so search by JSON key
 * rather than by property name.
 */
data class PoiObjectData @JsonCreator constructor(

    @get: JsonProperty("uuid")
    @param:JsonProperty("uuid")
    val objectUUID: String?,

    @get: JsonProperty("object_type_uuid")
    @param:JsonProperty("object_type_uuid")
    val objectTypeUUID: String?,

    @get: JsonProperty("object_type_name")
    @param:JsonProperty("object_type_name")
    val objectTypeName: String?,

    @get: JsonProperty("name")
    @param:JsonProperty("name")
    val objectName: Map<String, String>?,

    @get: JsonProperty("geo_position")
    @param:JsonProperty("geo_position")
    val geoPosition: PoiGeoPosition?,

    @get: JsonProperty("status")
    @param:JsonProperty("status")
    val status: String?,

    @get: JsonProperty("hub_type")
    @param:JsonProperty("hub_type")
    val hubType: String?,

    @get: JsonProperty("display_on_map")
    @param:JsonProperty("display_on_map")
    val displayOnMap: String?,

    @get: JsonProperty("is_suggested_in_search")
    @param:JsonProperty("is_suggested_in_search")
    val isSuggestedInSearch: Boolean?,

    @get: JsonProperty("related_objects_geo_circle")
    @param:JsonProperty("related_objects_geo_circle")
    val poiRelatedObjectGeoCircle: PoiRelatedObjectsGeoCircle?,

    @get: JsonProperty("color_data")
    @param:JsonProperty("color_data")
    val colorData: PoiColorData?,

    @get: JsonProperty("subservice")
    @param:JsonProperty("subservice")
    val poiObjectSubservice: String?,

    @get: JsonProperty("extra_data")
    @param:JsonProperty("extra_data")
    val poiExtraData: PoiExtraData?,

    @get: JsonProperty("address")
    @param:JsonProperty("address")
    val poiAddress: Map<String, String>?,


    @get: JsonProperty("description")
    @param:JsonProperty("description")
    val poiDescription: Map<String, String>?,

    @get: JsonProperty("related_snapped_geo_objects")
    @param:JsonProperty("related_snapped_geo_objects")
    val poiRelatedSnappedGeoObjects: List<PoiObject>?,

    @get: JsonProperty("related_non_snapped_geo_objects")
    @param:JsonProperty("related_non_snapped_geo_objects")
    val poiRelatedNotSnappedGeoObjects: List<PoiObject>?,

    @get: JsonProperty("data_source")
    @param:JsonProperty("data_source")
    val poiDataSource: String?,

    @get: JsonProperty("external_id")
    @param:JsonProperty("external_id")
    val poiExternalId: String?
) {

}
