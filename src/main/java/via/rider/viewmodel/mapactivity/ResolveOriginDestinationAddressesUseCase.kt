/*
 * Watches the user's selected origin and destination and fills in an address for any selection
 * that has a location but no address. Both selection flows are merged into one collection. Each
 * flow reacts only when its coordinates change and goes to its own handler. A handler gets its
 * result from resolveAddress, which tries favorites, manual-selection polygons, POIs and a network
 * lookup in that order, and ends with a localized unknown-address fallback. The handler then
 * writes the address back into the same selection manager it reads from, and keeps any location
 * type the selection already had.
 */
package via.rider.viewmodel.mapactivity

import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.features.home_search_screen.usecase.ResolveAddressFromNetworkUseCase
import via.rider.features.home_search_screen.usecase.ResolveFavoritesAddressUseCase
import via.rider.features.home_search_screen.usecase.ResolveManualSelectionPolygonAddressUseCase
import via.rider.features.home_search_screen.usecase.ResolvePoiAddressUseCase
import via.rider.features.home_search_screen.usecase.ResolvedLocationAddress
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.infra.logging.ViaLogger
import via.rider.model.AddressEntity
import via.rider.model.AddressType
import via.rider.model.LocationSource2
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

class ResolveOriginDestinationAddressesUseCase(
    private val application: ViaRiderApplication,
    private val originDestinationUserSelectionRepository: UserLocationSelectionManager,
    private val resolveManualSelectionPolygonAddressUseCase: ResolveManualSelectionPolygonAddressUseCase,
    private val resolveFavoritesAddressUseCase: ResolveFavoritesAddressUseCase,
    private val resolvePoiAddressUseCase: ResolvePoiAddressUseCase,
    private val resolveAddressFromNetworkUseCase: ResolveAddressFromNetworkUseCase
) {

    companion object {
        private val LOGGER = ViaLogger.getLogger(ResolveOriginDestinationAddressesUseCase::class.java)
    }

    // Resolves a missing address whenever the selected origin or destination location changes.
    suspend operator fun invoke() {
        // merge runs both flows at once, so origin and destination changes are handled
        // independently. The empty collect only keeps them running, and invoke suspends until both
        // flows end or the calling coroutine is cancelled. distinctUntilChangedBy compares only
        // latLng, so a new emission at the same point is dropped instead of being resolved again,
        // for example one that differs only by its address.
        merge(
            originDestinationUserSelectionRepository.originSelectionFlow.distinctUntilChangedBy { it?.latLng }
                .onEach(::invalidateOriginAddress),
            originDestinationUserSelectionRepository.destinationSelectionFlow.distinctUntilChangedBy { it?.latLng }
                .onEach(::invalidateDestinationAddress)
        ).collect {
        }
    }


    private suspend fun invalidateDestinationAddress(destination: UserLocationSelection?){
        // A null selection, meaning nothing is chosen, is left unchanged, and so is a selection
        // that already carries an address.
        if (destination != null) {
            if (destination.address == null) {
                val latLng = destination.latLng
                val update = resolveAddress(latLng, AddressType.DROPOFF)
                // The address is stored against the exact latLng that was resolved. The
                // selection's own locationType wins, and the resolved source type is used only
                // when that is null.
                originDestinationUserSelectionRepository.setDestinationAddress(
                    address = update.address,
                    addressLatLng = latLng,
                    locationType = destination.locationType
                        ?: update.locationType
                )
            }
        }
    }

    /**
     * Follows the same steps as the destination handler, but resolves with PICKUP and writes
     * through setOriginAddress.
     */
    private suspend fun invalidateOriginAddress(origin: UserLocationSelection?){
        if (origin != null) {
            if (origin.address == null) {
                val latLng = origin.latLng
                val update = resolveAddress(latLng, AddressType.PICKUP)
                originDestinationUserSelectionRepository.setOriginAddress(
                    address = update.address,
                    addressLatLng = latLng,
                    locationType = origin.locationType
                        ?: update.locationType
                )
            }
        }
    }

    private suspend fun resolveAddress(
        latLng: ViaLatLng,
        addressType: AddressType
    ): ResolvedLocationAddress {
        // Each source returns null when it finds no match, so the elvis chain stops at the first
        // hit. A point that matches a favorite never reaches the POI or network lookup. The
        // fallback never returns null, so this method always yields an address.
        return resolveFromFavorites(latLng)
            ?: resolveFromManualPolygons(latLng)
            ?: resolveFromPoi(latLng)
            ?: resolveAddressFromNetwork(latLng, addressType)
            ?: fallbackAddress(latLng)
    }

    /**
     * Matches the point against saved favorites and logs any non-null result before returning it
     * unchanged.
     */
    private fun resolveFromFavorites(
        latLng: ViaLatLng
    ): ResolvedLocationAddress? =
        resolveFavoritesAddressUseCase.resolveFavoriteLocation(latLng)?.also { resolved ->
            LOGGER.debug("addressResolved from favorites: $resolved")
        }

    private fun resolveFromManualPolygons(
        latLng: ViaLatLng
    ): ResolvedLocationAddress? =
        resolveManualSelectionPolygonAddressUseCase.resolveManualSelectionPolygon(latLng)?.also { resolved ->
            LOGGER.debug("addressResolved from manual selected polygons: $resolved")
        }

    /**
     * This is the only suspending lookup and the only one that receives addressType, so pickup and
     * dropoff points can resolve differently here.
     */
    private suspend fun resolveAddressFromNetwork(
        latLng: ViaLatLng,
        addressType: AddressType
    ): ResolvedLocationAddress? =
        resolveAddressFromNetworkUseCase(latLng, addressType)?.also {
            // Unlike the other sources, this logs the request inputs rather than the resolved
            // value.
            LOGGER.debug("addressResolved from network: $addressType, $latLng")
        }

    private fun resolveFromPoi(
        latLng: ViaLatLng
    ): ResolvedLocationAddress? =
        resolvePoiAddressUseCase.resolvePoiLocation(latLng = latLng)?.also { resolved ->
            LOGGER.debug("addressResolved from poi: $resolved")
        }

    /**
     * The last resort when no source resolves the point. It uses the localized unknown-address
     * text and marks the source as NotAvailable.
     */
    private fun fallbackAddress(latLng: ViaLatLng): ResolvedLocationAddress {
        return ResolvedLocationAddress(
            latLng = latLng,
            address = AddressEntity(
                application.resources.getString(R.string.unknown_address)
            ),
            locationType = LocationSource2.NotAvailable
        )
    }
}
