/*
 * Tracks the rider's chosen origin and destination and, whenever either one changes, decides
 * whether each point is in zone and stores a resolution for it. observeLocations combines the two
 * location flows from the selection manager. Each emitted pair goes to resolveLocations, which
 * resolves the origin first and then the destination. When the other endpoint is known, the zone
 * check asks whether the route is permitted; otherwise it checks the city's service area polygons.
 * mergeSelection keeps any existing resolution and only refreshes its isInZone flag, so
 * createSelection looks up a polygon only for a point that has no stored resolution.
 */
package via.rider.viewmodel.mapactivity

import kotlinx.coroutines.flow.combine
import via.rider.features.polygons.OriginPolygonResolver
import via.rider.features.polygons.PolygonSelector
import via.rider.features.service_area.model.CityServiceArea
import via.rider.features.service_area.toGeoPointFromViaLatLng
import via.rider.features.service_area.usecase.GetCityServiceAreaUseCase
import via.rider.features.service_area.usecase.IsRoutePermittedUseCase
import via.rider.features.service_area.usecase.PolygonForLocationFinder
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.infra.logging.ViaLogger
import via.rider.viewmodel.mapactivity.entities.LocationResolution
import via.rider.viewmodel.mapactivity.entities.PolygonResolution
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

class ResolveOriginDestinationLocationUseCase constructor(
    private val originDestinationUserSelectionRepository: UserLocationSelectionManager,
    private val getPolygonByLocationUseCase: PolygonForLocationFinder,
    private val getCityServiceAreaUseCase: GetCityServiceAreaUseCase,
    private val getOriginPolygonsUseCase: OriginPolygonResolver,
    private val getDestinationPolygonsUseCase: PolygonSelector,
    private val isRoutePermittedUseCase: IsRoutePermittedUseCase,
) {
    companion object {
        private val logger = ViaLogger.getLogger(ResolveOriginDestinationLocationUseCase::class.java)
    }

    /**
     * With a known origin, the answer comes entirely from isRoutePermitted. Without one, the
     * destination counts as in zone when resolvePolygons, given the city polygons as both the
     * origin set and the full set, returns at least one polygon. If no city service area is
     * available, orEmpty yields an empty list and the result is false.
     */
    private suspend fun isDestinationInZone(
        origin: ViaLatLng?,
        destination: ViaLatLng?,
    ): Boolean =
        when {
            origin != null -> {
                logger.info("check destination in zone. apply origin restriction")
                isRoutePermittedUseCase.isRoutePermitted(origin, destination)
            }

            else -> {
                logger.info("check destination in zone. no origin restriction")
                !getCityServiceAreaUseCase()
                    ?.let { cityServiceArea: CityServiceArea ->
                        getDestinationPolygonsUseCase.resolvePolygons(
                            originPolygons = cityServiceArea.cityPolygons,
                            allPolygons = cityServiceArea.cityPolygons,
                            destination = destination?.getPolygonStyleLatLng(),
                        )
                    }.orEmpty()
                    .isEmpty()
            }
        }

    /**
     * Suspends for as long as the combined flow runs. combine emits only after both flows have
     * produced a value, then again on each change to either. Resolution runs inside collect, so
     * the next pair is handled only after the current one finishes.
     */
    suspend fun observeLocations() {
        combine(
            originDestinationUserSelectionRepository.originLocationFlow,
            originDestinationUserSelectionRepository.destinationLocationFlow,
            ::Pair,
        ).collect { locationPair: Pair<ViaLatLng?, ViaLatLng?> ->
            resolveLocations(
                origin = locationPair.first,
                destination = locationPair.second,
            )
        }
    }

    private suspend fun resolveDestinationLocation(
        origin: ViaLatLng?,
        destination: ViaLatLng?,
    ) {
        // A null destination returns without writing, so any destination resolution already stored
        // is left untouched.
        val selectedDestination = destination ?: return
        // Read before the zone check so that mergeSelection can decide between reusing this
        // resolution and creating a new one.
        val currentSelection =
            originDestinationUserSelectionRepository.destinationSelection
        val isInZone = isDestinationInZone(origin = origin, destination = destination)

        originDestinationUserSelectionRepository.setDestinationResolution(
            latLng = selectedDestination,
            locationResolution =
                mergeSelection(
                    currentSelection = currentSelection,
                    isInZone = isInZone,
                    selectedLatLng = selectedDestination,
                ),
        )
    }

    /**
     * Mirrors isDestinationInZone with the roles swapped: a known destination defers to
     * isRoutePermitted. Otherwise, a non-empty result from resolveOriginPolygons means in zone,
     * and a missing city service area gives false.
     */
    private suspend fun isOriginInZone(
        origin: ViaLatLng,
        destination: ViaLatLng?,
    ): Boolean =
        when {
            destination != null -> {
                logger.info("check origin in zone. apply destination restriction")
                isRoutePermittedUseCase.isRoutePermitted(origin, destination)
            }

            else -> {
                logger.info("check origin in zone. no destination restriction")
                !getCityServiceAreaUseCase()
                    ?.let { cityServiceArea: CityServiceArea ->
                        getOriginPolygonsUseCase.resolveOriginPolygons(
                            origin = origin.getPolygonStyleLatLng(),
                            cityServiceArea = cityServiceArea,
                        )
                    }.orEmpty()
                    .isEmpty()
            }
        }

    private suspend fun resolveLocations(
        origin: ViaLatLng?,
        destination: ViaLatLng?,
    ) {
        // The origin is resolved before the destination. Each step reads and writes its own
        // selection in the manager, so neither depends on the other's result.
        resolveOriginLocation(origin = origin, destination = destination)
        resolveDestinationLocation(origin = origin, destination = destination)
    }

    private suspend fun resolveOriginLocation(
        origin: ViaLatLng?,
        destination: ViaLatLng?,
    ) {
        val selectedOrigin = origin ?: return
        val currentSelection = originDestinationUserSelectionRepository.originSelection
        val isInZone =
            isOriginInZone(
                origin = selectedOrigin,
                destination = destination,
            )

        originDestinationUserSelectionRepository.setOriginResolution(
            latLng = selectedOrigin,
            locationResolution =
                mergeSelection(
                    currentSelection = currentSelection,
                    isInZone = isInZone,
                    selectedLatLng = selectedOrigin,
                ),
        )
    }

    /**
     * Only a missing resolution triggers a polygon lookup. For example, a stored LocationResolved
     * or PendingManualAddressSelection keeps its resolvedPolygon and only receives the new
     * isInZone value.
     */
    private fun mergeSelection(
        currentSelection: UserLocationSelection?,
        isInZone: Boolean,
        selectedLatLng: ViaLatLng,
    ): LocationResolution =
        when (val currentLocationResolution = currentSelection?.locationResolution) {
            null ->
                createSelection(
                    latLng = selectedLatLng,
                    isInZone = isInZone,
                )

            is LocationResolution.LocationResolved ->
                currentLocationResolution.copy(isInZone = isInZone)

            is LocationResolution.PendingManualAddressSelection ->
                currentLocationResolution.copy(isInZone = isInZone)
        }

    private fun createSelection(
        latLng: ViaLatLng,
        isInZone: Boolean,
    ): LocationResolution {
        // The result may be null when no polygon matches the point.
        val selectedPolygon =
            getPolygonByLocationUseCase(latLng.toGeoPointFromViaLatLng(), true)
        // A null polygon falls to the else branch, because the safe call gives null, which is not
        // equal to true. It becomes LocationResolved wrapping ResolvedPolygon(null).
        return when {
            selectedPolygon?.isManualWhitelistSelection == true -> {
                // Polygons flagged for manual whitelist selection produce a pending state rather
                // than a resolved one.
                LocationResolution.PendingManualAddressSelection(
                    isInZone = isInZone,
                    resolvedPolygon = PolygonResolution.ResolvedManualSelectionPolygon(selectedPolygon),
                )
            }

            else -> {
                LocationResolution.LocationResolved(
                    isInZone = isInZone,
                    resolvedPolygon = PolygonResolution.ResolvedPolygon(selectedPolygon),
                )
            }
        }
    }
}
