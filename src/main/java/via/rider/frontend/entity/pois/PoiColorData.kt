/*
 * Holds a primary and a secondary color as strings, and either one may be null.
 */
package via.rider.frontend.entity.pois

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Both read and write use the snake_case keys.
 */
data class PoiColorData @JsonCreator constructor(
    @JsonProperty("primary_color") @get:JsonProperty("primary_color") val primaryColor: String?,
    @JsonProperty("secondary_color") @get:JsonProperty("secondary_color") val secondaryColor: String?
)
