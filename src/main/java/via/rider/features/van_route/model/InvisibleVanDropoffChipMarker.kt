/*
 * Map marker model holding a position and an ETA text. Its companion exposes the marker type
 * string.
 */
package via.rider.features.van_route.model

import via.rider.features.map.MarkerModel
import via.rider.frontend.entity.location.ViaLatLng

data class InvisibleVanDropoffChipMarker(
    override val latLng: ViaLatLng,
    val etaText: String,
) : MarkerModel() {
    companion object {
        fun getMarkerType() = "VanDropoffChipMarker"
    }
}
