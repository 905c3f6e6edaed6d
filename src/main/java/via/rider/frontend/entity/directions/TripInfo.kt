/*
 * Holds one trip's planned and actual timing, read from JSON, and derives the arrival time at the
 * last stop.
 */
package via.rider.frontend.entity.directions

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class TripInfo (
    @JsonProperty("trip_id")
    val tripId: String?,
    @JsonProperty("planned_arrival_ts")
    val plannedArrivalTs: Long?,
    @JsonProperty("planned_departure_ts")
    val plannedDepartureTs: Long?,
    @JsonProperty("actual_departure_ts")
    val actualDepartureTs: Long?,
    @JsonProperty("duration_to_last_stop")
    val durationTillLastStopInSeconds: Long?,
): Serializable {

    /**
     * Computed on every read and not a constructor property, so equals, hashCode and copy ignore
     * it. For example, actualDepartureTs 1000 and duration 300 give 1300, and either value being
     * null gives null.
     */
    val destinationArrivalTs: Long?
        get() {
            return if (actualDepartureTs != null && durationTillLastStopInSeconds != null) {
                actualDepartureTs + durationTillLastStopInSeconds
            } else {
                null
            }
        }
}
