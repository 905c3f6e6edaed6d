/*
 * Describes a polyline for a walking leg, keyed by leg index. It is a plain class, so equality is
 * by identity.
 */
package via.rider.features.map

import via.rider.frontend.entity.location.ViaLatLng

class TripDetailsWalkingLegPolyline(
    private val latLngList: List<ViaLatLng>
) : PolylineModel() {
    override val latLngs: List<ViaLatLng>
        get() = latLngList

    companion object Keys {
        fun buildPolylineId(legIndex: Int): String {
            return "TripDetailsWalkingLegPolyline_${legIndex}"
        }
    }
}
