package via.rider.features.proposal.model

import via.rider.features.map.MapElementsModels
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.RideSupplier

/**
 * UI Model for the proposal item to be displayed for showing a ride option.
 */
data class ProposalCardUIModel(
    override val proposalId: ProposalId,
    val requestId: String?,
    val pickupETADescription: String?,
    val pickupAddressDescription: String?,
    val tripLegList: List<ProposalLeg>?,
    val priceChangeReason: String? = null,
    val originalRideCost: String?,
    val actualRideCost: String?,
    val tollPrice: String?,
    val arrivalTime: String?,
    val totalTripDuration: String?,
    val alternativeDeparturesDescription: String?,
    val pickupPrescheduleEtaDescription: String?,
    val isHighWay: Boolean = false,
    val isQrBadgeDisplayed: Boolean = false,
    val isPrivateRide: Boolean = false,
    val isExpressRide: Boolean = false,
    val isExternalProvider: Boolean = false,
    val shouldShowPriceBreakdown: Boolean = false,
    val isFromPrefixNeeded: Boolean = false,
    val rideSupplier: RideSupplier?,
    val labels: Set<LegLabel> = emptySet(),
    val pickupMapElementsModels: MapElementsModels = MapElementsModels(),
    val routeOverviewMapElementsModels: MapElementsModels = MapElementsModels(),
    val originLatLng: ViaLatLng,
    val destinationLatLng: ViaLatLng,
    val pickupLatLng: ViaLatLng?,
    val dropoffLatLng: ViaLatLng?,
) : ProposalItem
