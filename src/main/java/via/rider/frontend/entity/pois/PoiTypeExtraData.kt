/*
 * Holds the optional display settings for a point-of-interest type: icon names for the map, search
 * and hub (plain and selected), a default view type and a zoom range. Jackson reads and writes
 * each property under the snake_case key written beside it.
 */
package via.rider.frontend.entity.pois

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property is nullable, so a key missing from the JSON leaves that property null.
 */
data class PoiTypeExtraData @JsonCreator constructor(@JsonProperty("rider_android_app_icon_name") @get:JsonProperty("rider_android_app_icon_name") val icon: String?,
        @JsonProperty("rider_android_app_search_icon_name") @get:JsonProperty("rider_android_app_search_icon_name") val searchIcon: String?,
        @JsonProperty("hub_icon") @get:JsonProperty("hub_icon") val hubIcon: String?,
        @JsonProperty("hub_icon_selected") @get:JsonProperty("hub_icon_selected") val hubIconSelected: String?,
        @JsonProperty("riderapp_default_view_type") @get:JsonProperty("riderapp_default_view_type") val defaultViewType: String?,
        @JsonProperty("riderapp_maximum_zoom") @get:JsonProperty("riderapp_maximum_zoom") val maxZoom: Float?,
        @JsonProperty("riderapp_minimum_zoom") @get:JsonProperty("riderapp_minimum_zoom") val minZoom: Float?)
