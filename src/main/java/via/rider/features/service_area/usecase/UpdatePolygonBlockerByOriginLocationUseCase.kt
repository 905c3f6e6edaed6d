package via.rider.features.service_area.usecase

import via.rider.features.polygons.GeoPoint
import via.rider.features.polygons.PolygonSelector
import via.rider.features.polygons.OriginPolygonResolver
import via.rider.features.service_area.model.ServicePolygon
import via.rider.features.service_area.toGeoPoint
import via.rider.features.service_area.viewmodel.PolygonsViewModelState
import via.rider.frontend.entity.location.ServicePolyline
import via.rider.infra.logging.ViaLogger
import via.rider.uimodel.PolygonUIModel
import via.rider.util.PolygonsInfoDebugUtil

/**
 * UseCase that updates polygon blocker information based on an origin location.
 * 
 * This UseCase is responsible for updating the UI model with updated polygon information
 * when the origin location changes, including destination polygons and subservice polygons.
 * It also updates the polygons list and subservicePolygons list in the ViewModel state delegate.
 */
class UpdatePolygonBlockerByOriginLocationUseCase(
    private val getCityServiceAreaUseCase: GetCityServiceAreaUseCase,
    private val getOriginPolygonsUseCase: OriginPolygonResolver,
    private val getDestinationPolygonsUseCase: PolygonSelector,
    private val mergePolygonsUseCase: ServicePolygonUnifier,
    polygonsUpdateDelegate: PolygonsViewModelState
) : PolygonsViewModelState by polygonsUpdateDelegate,
    suspend (GeoPoint, PolygonUIModel, MutableMap<Set<Int>, List<List<GeoPoint>>>, (PolygonUIModel) -> Unit) -> Unit {
    
    companion object {
        private val logger = ViaLogger.getLogger(UpdatePolygonBlockerByOriginLocationUseCase::class.java)
    }

    /**
     * Overlay polygons are left out of the union, but all permitted areas make up the cache key.
     */
    private fun getAllowedDestinations(
        permittedAreas: List<ServicePolygon>,
        allowedDestinationsByIdCache: MutableMap<Set<Int>, List<List<GeoPoint>>>
    ): List<List<GeoPoint>> {
        // Overlay polygons stay out of the merged shape but still count toward the cache key
        // below.
        val unionServicePolygons = permittedAreas.filter { !it.isOverlay }
        val allServicePolygonsKey = permittedAreas
            .map { servicePolygon -> servicePolygon.id }
            .toSet()

        // The key covers every permitted area, overlays included, while the union only merges
        // non-overlay ones; a list differing just in overlays still gets its own entry. Order and
        // duplicate ids do not matter because the key is a set.
        return allowedDestinationsByIdCache.getOrPut(
            key = allServicePolygonsKey,
        ) {
            mergePolygonsUseCase.buildUnionPolygons(
                polygons = unionServicePolygons
            )
        }
    }
    
    /**
     * Update polygon blocker information based on origin location.
     * 
     * @param originLocation The origin location
     * @param currentPolygonsUiModel The current polygons UI model
     * @param allowedDestinationsByIdCache Cache map for destination polygons
     * @param updateCallback Callback that receives the updated UI model
     */
    override suspend fun invoke(
        originLocation: GeoPoint,
        currentPolygonsUiModel: PolygonUIModel,
        allowedDestinationsByIdCache: MutableMap<Set<Int>, List<List<GeoPoint>>>,
        updateCallback: (PolygonUIModel) -> Unit
    ) {
        // No permissions map, or an empty one, leaves the UI model untouched and the callback is
        // never called.
        val polygonPermissionsMap = serviceAreaModelState.value?.polygonGlobalSettings?.polygonPermissionsMap
        if (polygonPermissionsMap.isNullOrEmpty()) {
            return
        }

        val serviceArea = serviceAreaModelState.value

        // Every early return below skips the callback, so the caller keeps its previous model.
        val cityServiceArea = getCityServiceAreaUseCase()
        if (cityServiceArea == null) {
            logger.warning("no service area; aborting")
            return
        }

        if (cityServiceArea.cityPolygons.isEmpty()) {
            logger.warning("no polygons; aborting")
            return
        }

        val originPolygons = getOriginPolygonsUseCase.resolveOriginPolygons(
            origin = GeoPoint(originLocation.latitude, originLocation.longitude),
            cityServiceArea = cityServiceArea
        )

        val destinationPolygons =
            getDestinationPolygonsUseCase.resolvePolygons(originPolygons, cityServiceArea.cityPolygons)
        // Destination polygons whose id has no entry in the current polygon list are dropped
        // silently.
        val matchedServicePolygons = destinationPolygons.mapNotNull { polygon ->
            serviceArea?.polygonList?.firstOrNull { it.id == polygon.id }
        }
        // This assigns the delegate's shared polygons, which other checkers read, before the UI
        // model is built.
        polygons = matchedServicePolygons

        // Excluded ids from every origin polygon are concatenated; duplicates are kept, so the
        // same subservice polygon can appear twice.
        val subserviceIds = originPolygons
            .flatMap { it.polygonBlockerRules?.excludedDestinationPolygonIds.orEmpty() }
        val excludedServicePolygons = subserviceIds.mapNotNull { id ->
            serviceArea?.polygonList?.firstOrNull { it.id == id }
        }
        subservicePolygons = excludedServicePolygons

        // Reads the polygons just assigned above, so this must stay after that assignment.
        val mergedPolygons = getAllowedDestinations(polygons, allowedDestinationsByIdCache)

        val mappedPolylines = polygons.map {
            ServicePolyline(
                style = it.style,
                polylineBounds = it.latLngList
            )
        }

        val mappedSubservicePolygons = subservicePolygons.map {
            it.latLngList.map { latLng -> latLng.toGeoPoint() }
        }

        // Only holes, polylines and excluded polygons change; every other field of the current
        // model is carried over.
        val newPolygonUiModel = currentPolygonsUiModel.copy(
            holes = mergedPolygons,
            polylines = mappedPolylines,
            excludedPolygons = mappedSubservicePolygons
        )

        // Update the polygonsInfo object with the computed polygons from the ViewModel
        PolygonsInfoDebugUtil.updateServiceAreas(polygons)

        // The callback runs only when every step above has passed.
        updateCallback(newPolygonUiModel)
    }
}
