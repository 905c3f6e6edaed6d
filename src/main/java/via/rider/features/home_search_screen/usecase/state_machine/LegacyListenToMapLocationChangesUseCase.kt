/*
 * Turns origin selections into pickup map-location changes for the home search screen. invoke
 * drops null selections, ones pending approval and ones that have coordinates but no address. It
 * maps each remaining selection through buildSelectionState into a MapLocationChange tagged
 * PICKUP. The greyed-out flag comes from an origin zone check, and distinctUntilChanged stops a
 * change equal to the one before it from being emitted again.
 */
package via.rider.features.home_search_screen.usecase.state_machine

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import via.rider.features.home_search_screen.model.SearchResultItemUiModel
import via.rider.features.service_area.usecase.RoutePermissionEntryPoint
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.model.AddressEntity
import via.rider.model.AddressType
import via.rider.model.LocationSource2
import via.rider.model.SearchSource
import via.rider.model.SerializableAddress
import via.rider.model.SerializableSuggestion
import via.rider.viewmodel.mapactivity.LocationSelectionSource

class LegacyListenToMapLocationChangesUseCase(
    originDestinationUserSelectionRepository: LocationSelectionSource,
) {
    private val repository = originDestinationUserSelectionRepository
    /**
     * Builds a SearchResultItemUiModel from the selected coordinates and address.
     * Encapsulates the logic of choosing a template address representation.
     */
    private fun buildSelectionState(
        latLng: ViaLatLng?,
        address: AddressEntity?,
        selectionType: LocationSource2,
        showOriginGreyedOutAddress: Boolean
    ): SearchResultItemUiModel {
        // Map domain coordinates and address features to the local fallback serialization model
        val address = when {
            // With both present, coordinates come from latLng and address.shortAddress fills both
            // the third and last arguments.
            latLng != null && address != null -> SerializableAddress(
                latLng.lat,
                latLng.lng,
                address.shortAddress,
                address.shortName,
                address.fullAddress,
                address.shortAddress
            )
            // An address without coordinates is paired with the point (0.0, 0.0); invoke can reach
            // this branch when a selection has an address but a null latLng.
            address != null -> {
                SerializableAddress(address, ViaLatLng(0.0, 0.0))
            }
            else -> SerializableAddress()
        }

        // If both inputs are null, the model still gets a default SerializableAddress, so it never
        // holds a null address.
        return SearchResultItemUiModel(
            odlStateMachineModel = SerializableSuggestion(address = address),
            selectionType = selectionType,
            showOriginGreyedOutAddress = showOriginGreyedOutAddress
        )
    }

    /**
     * A selection with latLng set and address null fails the first filter. A selection with both
     * null passes the first filter, and the second filter then decides on approval state. Inside
     * map the selection is non-null, and the origin is greyed out when isOriginInZone returns
     * false for its latLng.
     */
    operator fun invoke(): Flow<MapLocationChange> {
        return (
            repository.originSelectionFlow
                // Skip selections that have coordinates but no resolved address yet.
                .filter { selection -> selection?.latLng == null || selection.address != null }
                // Skip empty selections and ones still pending approval.
                .filter { selection -> selection != null && !selection.isLocationPendingApproval }
                .map { selection ->
                    MapLocationChange(
                        addressType = AddressType.PICKUP,
                        uiModel = buildSelectionState(
                            selection?.latLng,
                            selection?.address,
                            selection?.locationType ?: LocationSource2.NotAvailable,
                            showOriginGreyedOutAddress = selection != null &&
                                !RoutePermissionEntryPoint.resolveRoutePermittedUseCase().isOriginInZone(selection.latLng)
                        ),
                        selectionOption = selection?.source ?: SearchSource.NotAvailable
                    )
                }
        ).distinctUntilChanged()
    }
}
