/*
 * Holds one stop parsed from JSON: its integer id, its location, and separate lists of pickup and
 * dropoff tasks.
 */
package via.rider.frontend.entity.ride

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
data class StopPoint(
    @JsonProperty("stop_point_id") val id: Int,
    @JsonProperty("stop_location") val stopLocation: StopLocation,
    @JsonProperty("pickups") val pickups: List<StopTask>,
    @JsonProperty("dropoffs") val dropoffs: List<StopTask>
)
