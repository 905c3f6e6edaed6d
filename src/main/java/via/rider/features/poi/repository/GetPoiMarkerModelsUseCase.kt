/*
 * Turns trip state-machine events into a shared stream of POI map markers for the current camera
 * view. Each dispatched event is stored in a state flow, which the mapElements pipeline gates,
 * debounces, pairs with the camera's bounds and zoom, and hands to getPoisByBounds. The zoom
 * helpers pick the page size, clustering and hub parameters for the remote request. Callers must
 * set mapCallback and then enabled for any fetch to run.
 */
package via.rider.features.poi.repository

import androidx.compose.runtime.internal.StabilityInferred

import com.google.android.gms.maps.model.LatLngBounds

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.*

import via.rider.ViaRiderApplication
import via.rider.common.getSuccessValues
import via.rider.common.logFailures
import via.rider.features.map.MapElementsModels
import via.rider.features.poi.di.PoiEntryPoint
import via.rider.features.poi.mapper.PoiMapElementMapper
import via.rider.features.poi.mapper.PoiMapElementMapper2
import via.rider.features.poi.model.MapBounds
import via.rider.frontend.entity.pois.enums.DisplayOnMapType
import via.rider.infra.exception.ExceptionHandlerWrapper
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.LocaleUtils
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.TripStateMachine
import via.rider.viewmodel.MapViewModelApi
import via.statemachine.Event
import via.statemachine.interfaces.Cancelable

/**
 * UseCase responsible for fetching POIs based on map bounds.
 *
 * Listens to trip state-machine events and, while enabled, fetches POIs
 * for the current map bounds and zoom level.
 */
@StabilityInferred(parameters = 0)
class GetPoiMarkerModelsUseCase private constructor(
    private val featureToggleRepository: LocalFeatureToggleRepository
) {
    companion object {
        // Companion object provides the singleton instance
        private val useCase: GetPoiMarkerModelsUseCase by lazy {
            // Built lazily on first access to instance, so RepositoriesContainer must already be
            // initialised by then.
            GetPoiMarkerModelsUseCase(
                RepositoriesContainer.getInstance().featureToggleRepository
            )
        }

        val instance: GetPoiMarkerModelsUseCase
            get() = useCase

        internal val LOGGER = ViaLogger.getLogger(GetPoiMarkerModelsUseCase::class.java)
    }

    /**
     * Read in the mapElements filter for each event, so switching it on has no effect until the
     * next event arrives.
     */
    var enabled = false
    /**
     * Read only after an event passes the filter, so it must be assigned before enabled is set to
     * true.
     */
    lateinit var mapCallback : MapViewModelApi.MapCameraState
    private val poiTypeRepository = PoiEntryPoint.getEntryPoint().getPoiTypesLocalRepository()
    private val poiRemoteSource = PoiEntryPoint.getEntryPoint().getPoiRepository()
    private val tripStateMachine: TripStateMachine = TripStateMachine.instance
    /**
     * A state flow keeps only the latest event, and a value equal to the current one does not
     * re-emit. The initial null is dropped because enabled is false when sharing starts.
     */
    private val eventFlow = MutableStateFlow<Event<*>?>(null)
    /**
     * Registered during construction, so every dispatched event feeds eventFlow from the moment
     * the singleton exists.
     */
    private var eventSubscription: Cancelable? = tripStateMachine.subscribeToEventDispatched { event ->
        LOGGER.debug("Received Event ${event::class.java}")
        postEvent(event)
    }

    /**
     * A burst of events within 150 ms yields one fetch, and bounds are read after the debounce so
     * they match the camera at rest. mapLatest cancels an unfinished fetch when a newer event
     * arrives. Eager sharing with replay 1 gives late collectors the latest markers.
     */
    val mapElements: Flow<MapElementsModels> = eventFlow
        .filter { enabled && featureToggleRepository.isShowPoiOverlay() }
        .catch { e -> LOGGER.warning("Error fetching POIs 1", e) }
        .onEach { LOGGER.debug("mapElements triggered by "+it?.javaClass) }
        .debounce(150)
        .map { mapCallback.getBounds() to mapCallback.zoomLevel() }
        .flowOn(Dispatchers.Default)
        .mapLatest { pair -> getPoisByBounds(pair.first, pair.second) }
        .flowOn(GlobalScope.coroutineContext)
        .onStart {
            // Collectors see an empty marker set before the first fetch completes.
            emit(MapElementsModels())
        }
        .catch {
            LOGGER.warning("Error fetching POIs 2", it)
            // After an upstream error the empty set is emitted and the stream ends, since catch
            // does not resubscribe.
            emit(MapElementsModels())
        }
        .shareIn(scope = GlobalScope, started = SharingStarted.Eagerly, replay = 1)

    /**
     * Forwards a trip state-machine event so the POI markers get refreshed.
     */
    fun postEvent(event: Event<*>) {
        eventFlow.value = event
    }

    private fun getHubServerName(zoomLevel: Float):String? {
        // For example, zoom 12 or more sends no hub filter, while zoom 11 requests only NON_HUB
        // objects.
        return if(zoomLevel >= 12) null else HubType.NON_HUB.serverName
    }

    private fun getPageSizeForZoom(zoomLevel: Float):Int {
        // For example, zoom 13 or 14.5 gives 50, 16 gives 20, and 11 or 17 gives 100.
        return when {
            zoomLevel >= 12 && zoomLevel < 14 -> 50
            zoomLevel >= 14 && zoomLevel < 15 -> 50
            zoomLevel >= 15 && zoomLevel < 17 -> 20
            else -> 100
        }
    }

    private fun getZoomCategory(zoomLevel: Float):Int? {
        // Sent as minItemsForGeoClustering, so for example zoom 13 sends 2 and zoom 15 sends
        // nothing.
        return if(zoomLevel >= 12 && zoomLevel < 15) 2 else null
    }

    private suspend fun getPoisByBounds(latLngBounds: LatLngBounds,zoomLevel: Float): MapElementsModels {
        LOGGER.verbose("POIViewModel - getPoisByBounds")

        // The toggle is checked again because it can change between the filter and the end of the
        // debounce.
        if (!featureToggleRepository.isShowPoiOverlay()) {
            LOGGER.verbose("Fetching POIs is Disabled")
            return MapElementsModels()
        }

        val bboxString = MapBounds.fromLatLngBounds(latLngBounds).toBboxString()
        LOGGER.debug("Trying to fetch POIs by map bounds {$bboxString}")
        val poiTypes = poiTypeRepository.filterByZoom(zoomLevel)
        val poiTypesMap = poiTypeRepository.mapByTypeId()
        val pageSize = getPageSizeForZoom(zoomLevel)


        // Both type checks return empty markers without a network call.
        if (poiTypesMap.isEmpty()) {
            LOGGER.verbose("No POI Types Received, so skipping POI Request")
            return MapElementsModels()
        }

        if (poiTypes.isEmpty()) {
            LOGGER.verbose("No POI Types found for zoomLevel $zoomLevel, so skipping POI Request")
            return MapElementsModels()
        }

        LOGGER.debug("Fetching POIs for types: ${poiTypes.joinToString { it.typeId }}")

        val models = try {
            val response = poiRemoteSource.fetchPois(
                locale = LocaleUtils.getLocale(ViaRiderApplication.getInstance()),
                minItemsForGeoClustering = getZoomCategory(zoomLevel),
                boundingBox = bboxString,
                pageSize = pageSize,
                objectTypeNames = poiTypes.map { it.typeId },
                hubType = getHubServerName(zoomLevel)
            )

             // Each POI is converted in its own runCatching, so a POI that fails to convert is
             // logged and dropped while the rest are kept. A null list gives no markers.
             val models = response.poiObjects
                 ?.map { poi ->
                     runCatching {
                         // The string field is compared with the enum's string form. Icon-only
                         // POIs use the type map, and all others use the second mapper.
                         if (poi.objectData?.displayOnMap == DisplayOnMapType.DISPLAY_ICON_ONLY.toString()) {
                             PoiMapElementMapper.toMapElementModel(poi, null, poiTypesMap)
                         } else {
                             PoiMapElementMapper2.toMapElement(poi)
                         }
                     }
                 }
                 ?.logFailures()
                 ?.getSuccessValues()
                 ?: emptyList()
             models
        } catch (e: CancellationException) {
            // Rethrown so that cancellation by mapLatest is not logged as a failed fetch.
            throw e
        } catch (e: Exception) {
            // On failure, fall back to the last emitted markers.
            ExceptionHandlerWrapper.getInstance().logException(e)
            // Reads the shared flow's replay cache, which returns the most recently emitted
            // markers, so a failed request keeps the markers currently on the map.
            mapElements.firstOrNull()?.models ?: emptyList()
        }

        LOGGER.info("Emitting State with New MapElements (${models.size})")
        return MapElementsModels(models)
    }
}
