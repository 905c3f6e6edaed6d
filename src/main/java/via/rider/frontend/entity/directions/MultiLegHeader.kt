/*
 * Holds one labelled header of a multi-leg trip, made of a label, an optional zoned time and free
 * text.
 */
package via.rider.frontend.entity.directions

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class MultiLegHeader(
    @JsonProperty("label")
    val label: String?,
    @JsonProperty("time")
    val time: TimeAndZone?,
    @JsonProperty("text")
    val text: String?,
) : Serializable
