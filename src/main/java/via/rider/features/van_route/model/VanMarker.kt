/*
 * Map marker model placing a van at one coordinate, with a fixed marker name.
 */
package via.rider.features.van_route.model

import via.rider.features.map.MarkerModel
import via.rider.frontend.entity.location.ViaLatLng

data class VanMarker(
    override val latLng: ViaLatLng
) : MarkerModel() {

    companion object
    {
        val markerName get() = "VanMarker"
    }

}
