/*
 * Describes a public transport stop marker with its color and whether it is an edge station.
 */
package via.rider.features.map

import via.rider.frontend.entity.location.ViaLatLng

data class PublicTransportationStopMarker(
    override val latLng: ViaLatLng,
    val isEdgeStation: Boolean,
    val color: Int,
) : MarkerModel() {
    companion object Keys {
        fun buildMarkerId(legIndex: Int, stopIndex: Int): String {
            // Using both indexes keeps stops on different legs from clashing.
            return "PublicTransportationStopMarker_${legIndex}_${stopIndex}"
        }
    }
}
