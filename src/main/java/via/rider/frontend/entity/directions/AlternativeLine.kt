/*
 * Pairs a line's info with one trip under JSON keys "line" and "trip"; either may be null.
 */
package via.rider.frontend.entity.directions

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class AlternativeLine(
    @JsonProperty("line")
    val lineInfo: LineInfo?,
    @JsonProperty("trip")
    val trip: TripInfo?
) : Serializable
