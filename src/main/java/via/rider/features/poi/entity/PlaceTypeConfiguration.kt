/*
 * Holds how one POI type is drawn on the map: icon ids, zoom bounds, marker shape, display name
 * and optional hub icon names. Jackson builds it through the annotated constructor, and the getter
 * annotations make serialization write the same snake_case keys, so a round trip keeps the names.
 */
package via.rider.features.poi.entity

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * zoomLevelMin and both hub icon names are nullable; every other field is a non-null Kotlin type.
 */
data class PlaceTypeConfiguration @JsonCreator constructor(
    @get:JsonProperty("poi_type_id")
    @param:JsonProperty("poi_type_id")
    val typeId: String,

    @get:JsonProperty("poi_icon_id")
    @param:JsonProperty("poi_icon_id")
    val iconId: String,

    @get:JsonProperty("poi_icon_outline_id")
    @param:JsonProperty("poi_icon_outline_id")
    val outlineIconId: String,

    @get:JsonProperty("riderapp_minimum_zoom")
    @param:JsonProperty("riderapp_minimum_zoom")
    val zoomLevelMin: Float?,

    @get:JsonProperty("riderapp_maximum_zoom")
    @param:JsonProperty("riderapp_maximum_zoom")
    val zoomLevelMax: Float,

    @get:JsonProperty("riderapp_view_type")
    @param:JsonProperty("riderapp_view_type")
    val viewType: ViewType,

    @get:JsonProperty("display_name")
    @param:JsonProperty("display_name")
    val displayName: String,

    @get:JsonProperty("hub_icon")
    @param:JsonProperty("hub_icon")
    val hubIcon: String?,

    @get:JsonProperty("hub_icon_selected")
    @param:JsonProperty("hub_icon_selected")
    val hubIconSelected: String?,
)
