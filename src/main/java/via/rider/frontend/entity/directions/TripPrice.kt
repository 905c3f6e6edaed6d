/*
 * Holds a price line with a label, a price string and a description.
 */
package via.rider.frontend.entity.directions

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Each parameter defaults to null, so a Kotlin call with no arguments builds an empty price.
 */
data class TripPrice @JsonCreator constructor(
    @JsonProperty("label")
    val label: String? = null,
    @JsonProperty("price")
    val price: String? = null,
    @JsonProperty("description")
    val description: String? = null
): Serializable
