package via.rider.features.map

import via.rider.frontend.entity.location.ViaLatLng

/**
 * Polyline used to display a straight walking path during proposal selection.
 *
 * @property latLngs List of coordinates to display
 */
data class ProposalStraightWalkingPolyline internal constructor(
    override val latLngs: List<ViaLatLng>
) : PolylineModel() {

    /**
     * Used to determine the proper tag for this polyline
     */
    enum class PolylineType {
        /**
         * Each type yields a distinct tag, letting both walking segments be shown together.
         */
        WalkToPickup,
        WalkFromDropoff
    }

    companion object {
        /**
         * The enum constant name is part of the tag, so renaming a constant changes the tag.
         */
        fun tagFor(type: PolylineType) = "ProposalStraightWalkingPolyline_$type"
    }
}
