/*
 * Pairs a timestamp with a timezone name and a display type, so that one moment can be shown in
 * its own zone.
 */
package via.rider.frontend.entity.directions

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.ride.TimeDisplayType

data class TimeAndZone(
    @JsonProperty("timestamp")
    val timestamp: Long?,
    @JsonProperty("timezone")
    val timezone: String?,
    @JsonProperty("time_display_type")
    val timeDisplayType: TimeDisplayType?
) : Serializable
