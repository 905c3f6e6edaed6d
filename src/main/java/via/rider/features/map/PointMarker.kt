package via.rider.features.map

import via.rider.frontend.entity.location.ViaLatLng

/**
 * Marker at a single coordinate.
 *
 * @property latLng Coordinate of the marker
 */
data class PointMarker internal constructor(
    override val latLng: ViaLatLng
) : MarkerModel() {

    companion object {
        /**
         * Tag per leg, for example leg 2 gives "ProposalMarker_2".
         */
        fun tagFor(legIndex: Int) = "ProposalMarker_$legIndex"
    }
}
