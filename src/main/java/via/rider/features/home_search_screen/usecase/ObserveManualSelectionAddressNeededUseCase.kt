/*
 * Watches the origin and destination selections together and emits a request for manual address
 * selection when one of them waits in a manual selection polygon. Whenever either flow emits,
 * combine re-runs the rules on the latest pair. buildResolutionRequest then wraps the matching
 * location's polygon with a pickup or dropoff type, and distinctUntilChangedBy drops repeats so
 * collectors see only changes.
 */
package via.rider.features.home_search_screen.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import via.rider.features.service_area.model.ServicePolygon
import via.rider.frontend.entity.location.ManualSelectionWhitelistType
import via.rider.infra.logging.ViaLogger
import via.rider.model.LocationSource2
import via.rider.model.SearchSource
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.rider.viewmodel.mapactivity.entities.LocationResolution
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

class ObserveManualSelectionAddressNeededUseCase(
    private val originDestinationUserSelectionRepository: UserLocationSelectionManager,
) {

    companion object {
        private val LOGGER = ViaLogger.getLogger(ObserveManualSelectionAddressNeededUseCase::class.java)
    }

    /**
     * Back-to-back emissions with the same whitelist type and polygon are suppressed. A null
     * compares as (null, null), so consecutive nulls reach collectors only once.
     */
    fun observe(): Flow<ManualAddressResolveRequired?> {
        // The flow emits null while either location is pending approval. Otherwise the origin
        // rules are tried first, so an origin in MSP that was selected on the search screen gives
        // a PICKUP request even when the destination is also in MSP.
        return combine(
            originDestinationUserSelectionRepository.originSelectionFlow,
            originDestinationUserSelectionRepository.destinationSelectionFlow,
            ) { origin, destination ->
            if (isResolutionNeeded(origin, destination)) null
            else when {
                isInMsp(origin) && isLocationResolved(destination) -> {
                    LOGGER.info("msp resolution required. origin in msp and destination resolved")
                    buildResolutionRequest(origin, ManualSelectionWhitelistType.PICKUP)
                }
                isInMsp(origin) && isSelectedOnSearchScreen(origin) -> {
                    LOGGER.info("msp resolution required. origin in msp and selected from set on map")
                    buildResolutionRequest(origin, ManualSelectionWhitelistType.PICKUP)
                }
                isInMsp(origin) && isPoi(origin) -> {
                    LOGGER.info("msp resolution required. origin is POI, selected in MSP")
                    buildResolutionRequest(origin, ManualSelectionWhitelistType.PICKUP)
                }
                // This is reached when the origin is not in MSP, or is in MSP with no resolved
                // destination, no search-screen source and no POI type. An origin in MSP picked
                // some other way with a destination also in MSP therefore yields DROPOFF.
                isInMsp(destination) -> {
                    LOGGER.info("msp resolution required. destination in msp")
                    buildResolutionRequest(destination, ManualSelectionWhitelistType.DROPOFF)
                }
                else -> null
            }
        }.distinctUntilChangedBy { it?.whitelistType to it?.manualSelectedPolygon }
    }

    private fun buildResolutionRequest(
        locationSelection: UserLocationSelection?,
        type: ManualSelectionWhitelistType
    ): ManualAddressResolveRequired? {
        // If the selection, its resolution or the resolved polygon is missing, no request is
        // built, so a matching branch can still emit null.
        val polygon = locationSelection?.locationResolution
            ?.resolvedPolygon?.polygon
        return polygon?.let {
            ManualAddressResolveRequired(type, it)
        }
    }

    /**
     * True only when the resolution is PendingManualAddressSelection. A null selection never
     * counts.
     */
    private fun isInMsp(selection: UserLocationSelection?): Boolean =
        selection?.locationResolution is LocationResolution.PendingManualAddressSelection

    private fun isLocationResolved(selection: UserLocationSelection?) : Boolean =
        selection?.locationResolution is LocationResolution.LocationResolved

    private fun isResolutionNeeded(
        origin: UserLocationSelection?,
        destination: UserLocationSelection?
    ): Boolean = isPendingApproval(origin) || isPendingApproval(destination)

    /**
     * Compares with true, so a null selection counts as not pending.
     */
    private fun isPendingApproval(selection: UserLocationSelection?): Boolean =
        selection?.isLocationPendingApproval == true

    private fun isPoi(selection: UserLocationSelection?): Boolean =
        selection?.locationType == LocationSource2.Poi

    private fun isSelectedOnSearchScreen(selection: UserLocationSelection?): Boolean =
        selection?.source == SearchSource.MapSearchScreen
}
