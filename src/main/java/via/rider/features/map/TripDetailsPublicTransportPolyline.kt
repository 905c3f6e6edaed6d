/*
 * Describes a colored polyline for a public transport leg and exposes its private point list as
 * latLngs.
 */
package via.rider.features.map

import via.rider.frontend.entity.location.ViaLatLng

data class TripDetailsPublicTransportPolyline(
    private val latLngList: List<ViaLatLng>,
    val color: Int
) : PolylineModel() {
    override val latLngs: List<ViaLatLng>
        get() = latLngList

    companion object Keys {
        fun buildPolylineId(legIndex: Int): String {
            // The id is keyed only by the leg index.
            return "TripDetailsPolyline_${legIndex}"
        }
    }
}
