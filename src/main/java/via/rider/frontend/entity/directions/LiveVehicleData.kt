/*
 * Holds a vehicle's live tracking state read from JSON: its current position, the pickup ETA, a
 * real-time flag and the route points leading to pickup.
 */
package via.rider.frontend.entity.directions

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.location.ViaLatLng

data class LiveVehicleData(
    @JsonProperty("van_current_location")
    val vanCurrentLocation: VanCurrentLocation?,
    @JsonProperty("pickup_eta_ts")
    val pickupEtaTimestamp: Long?,
    @JsonProperty("is_real_time")
    val isRealTime: Boolean?,
    @JsonProperty("polyline_to_pickup")
    val polylineToPickup: List<ViaLatLng>?,
): Serializable
