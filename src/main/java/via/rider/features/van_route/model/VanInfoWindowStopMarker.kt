/*
 * Map marker model tying a position to a stop point. The companion builds a per-leg id by
 * appending the leg index, so leg 2 gives "VanInfoWindowStopMarker+2".
 */
package via.rider.features.van_route.model

import via.rider.features.map.MarkerModel
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.StopPoint

data class VanInfoWindowStopMarker(
    override val latLng: ViaLatLng,
    val stopPoint: StopPoint,
) : MarkerModel() {
    companion object {
        fun idForLeg(legIndex: Int) = "VanInfoWindowStopMarker+$legIndex"
    }
}
