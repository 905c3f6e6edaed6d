/*
 * Holds a vehicle's last known position and the timestamp of that update, and either may be null.
 */
package via.rider.frontend.entity.directions

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.location.ViaLatLng

data class VanCurrentLocation(
    @JsonProperty("van_location")
    val vanLocation: ViaLatLng?,
    @JsonProperty("last_update_ts")
    val lastUpdateTimestamp: Long?
): Serializable
