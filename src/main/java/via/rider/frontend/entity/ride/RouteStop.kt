/*
 * Describes one stop on a route: its name, code, coordinates, path polyline and planned departure
 * and arrival timestamps. These are mapped to snake_case JSON keys through a Jackson creator. Two
 * flags mark real-time data and the current stop.
 */
package via.rider.frontend.entity.ride

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

import via.rider.frontend.entity.location.ViaLatLng

/**
 * Kotlin callers that omit isRealTime or isCurrentStop get false. isRealTime is nullable, so it
 * can also hold null.
 */
class RouteStop @JsonCreator constructor(
    @param:JsonProperty("name") @get:JsonProperty("name") val name: String?,
    @param:JsonProperty("code") @get:JsonProperty("code") val code: String?,
    @param:JsonProperty("is_real_time") @get:JsonProperty("is_real_time") val isRealTime: Boolean? = false,
    @param:JsonProperty("is_current_stop") @get:JsonProperty("is_current_stop") val isCurrentStop: Boolean = false,
    @param:JsonProperty("location") @get:JsonProperty("location") val location: ViaLatLng?,
    @param:JsonProperty("polyline") @get:JsonProperty("polyline") val polyline: List<ViaLatLng>?,
    @param:JsonProperty("planned_departure_ts") @get:JsonProperty("planned_departure_ts") val plannedDepartureTs: Long?,
    @param:JsonProperty("planned_arrival_ts") @get:JsonProperty("planned_arrival_ts") val plannedArrivalTs: Long?
) {
    /**
     * dayOfWeek is left out of JSON in both directions and starts as null. It holds only what app
     * code assigns after the object is built.
     */
    @JsonIgnore
    var dayOfWeek: String? = null
}
