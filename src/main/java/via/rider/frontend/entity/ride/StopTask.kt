/*
 * Maps one stop task from JSON: a Long task_id and its passenger count from n_passengers.
 */
package via.rider.frontend.entity.ride

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
data class StopTask(
    @JsonProperty("task_id") val id: Long,
    @JsonProperty("n_passengers") val passengers: Int
)
