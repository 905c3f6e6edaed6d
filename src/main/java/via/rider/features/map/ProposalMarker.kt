/*
 * Describes a proposal marker on the map, holding its draw order, point, optional address,
 * description and supplier, and both marker type enums.
 */
package via.rider.features.map

import via.rider.components.map.ProposalMarkerView
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.model.MarkerType

data class ProposalMarker(
    val zIndex: Float,
    override val latLng: ViaLatLng,
    val address: String?,
    val description: String?,
    val rideSupplier: RideSupplier?,
    val markerType: MarkerType,
    val proposalMarkerType: ProposalMarkerView.ProposalMarkerType
) : MarkerModel() {
    companion object Keys {
        fun buildMarkerId(
            proposalMarkerType: ProposalMarkerView.ProposalMarkerType,
            latLng: ViaLatLng
        ) : String {
            // The id is built from the proposal marker type and the point's string form, so two
            // markers of the same type at the same point get the same id.
            return "ProposalMarker_${proposalMarkerType}_${latLng}"
        }
    }
}
