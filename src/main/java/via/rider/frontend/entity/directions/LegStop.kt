/*
 * Describes one stop on a directions leg, mapping snake_case station keys and a location from
 * JSON. Every field is nullable and may be absent.
 */
package via.rider.frontend.entity.directions

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.location.ViaLatLng

data class LegStop(
    @JsonProperty("station_name")
    val name: String?,
    @JsonProperty("station_code")
    val code: String?,
    @JsonProperty("station_id")
    val id: String?,
    @JsonProperty("location")
    val location: ViaLatLng?
) : Serializable
