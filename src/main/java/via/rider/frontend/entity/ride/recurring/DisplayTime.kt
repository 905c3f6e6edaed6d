/*
 * Maps JSON holding an optional prefix and nullable Long opening and closing timeslot timestamps;
 * implementing Serializable lets instances go through Java serialization.
 */
package via.rider.frontend.entity.ride.recurring

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@StabilityInferred(parameters = 1)
data class DisplayTime(
    @JsonProperty("prefix") val prefix: String?,
    @JsonProperty("opening_timeslot_ts") val openingTimeSlotsTs: Long?,
    @JsonProperty("closing_timeslot_ts") val closingTimeSlotsTs: Long?
) : Serializable
