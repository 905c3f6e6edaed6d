/*
 * Arc element defined only by its two end coordinates, compared by value when diffing.
 */
package via.rider.features.map

import via.rider.frontend.entity.location.ViaLatLng

data class ProposalGradientArc internal constructor(
    override val start: ViaLatLng,
    override val end: ViaLatLng
) : ArcModel() {

    companion object
}
