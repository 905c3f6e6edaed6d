/*
 * Describes an arc drawn between two points of a trip leg, keyed by the leg index.
 */
package via.rider.features.map

import via.rider.frontend.entity.location.ViaLatLng

data class TripDetailsArc(
    override val start: ViaLatLng,
    override val end: ViaLatLng,
    val color: Int? = null
) : ArcModel() {
    companion object Keys {
        fun buildMarkerId(legIndex: Int): String {
            return "TripDetailsArc_${legIndex}"
        }
    }
}
