/*
 * Serves points of interest on the map. It combines the shared POI marker set from
 * GetPoiMarkerModelsUseCase with the markers of one selected POI, loads that POI's details, and
 * issues zoom actions and state-machine events. getPoiDetails fetches a POI, pushes its markers
 * into poiMarkersFlow and a geo-circle zoom into zoomStateFlow, and returns the mapped entity.
 * mapElements merges the shared markers with poiMarkersFlow for the map. cleanSelectedPoiMarker
 * resets both flows, and onSetPoiAsTripPoint and onDismissPoiButtonClick report user choices to
 * the trip state machine.
 */
package via.rider.features.poi.viewmodel

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import via.rider.ViaRiderApplication
import via.rider.activities.ViaRiderBaseActivity
import via.rider.features.map.IdentifiableMapElementModel
import via.rider.features.map.MapElementsModels
import via.rider.features.map.models.PoiMarker
import via.rider.features.map.models.PoiTargetType
import via.rider.features.poi.analytics.PoiAction
import via.rider.features.poi.analytics.PoiDetailsClickAnalyticsLog
import via.rider.features.poi.di.PoiEntryPoint
import via.rider.features.poi.mapper.PoiMapElementMapper
import via.rider.features.poi.mapper.PoiMapper
import via.rider.features.poi.repository.GetPoiMarkerModelsUseCase
import via.rider.features.poi.repository.PoiRemoteDataSource
import via.rider.features.service_area.usecase.IsRoutePermittedUseCase
import via.rider.features.zoom_button.model.ZoomButtonAction
import via.rider.features.zoom_button.model.ZoomButtonModel
import via.rider.features.zoom_button.model.ZoomState
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.pois.PoiObject
import via.rider.frontend.response.poi.GetPoiResponse
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.LocaleUtils
import via.rider.repository.entities.PoiEntity
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.PoiSelectedEvent
import via.rider.statemachine.events.map.ClickDismissPoiSelectionAnimationFinishedEvent
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.poi.OriginPoiMarkerSelectedState
import via.rider.viewmodel.MapViewModelApi
import via.rider.viewmodel.mapactivity.LocationSelectionSource
import via.statemachine.Event
import via.statemachine.State

/**
 * Exposes map elements and zoom actions through MapViewModelApi. Most dispatches go to the
 * injected stateMachine, but onDismissPoiButtonClick and getPoiTargetType read the
 * TripStateMachine.instance singleton.
 */
@StabilityInferred(parameters = 0)
class PoiViewModel(
    private val poiRepository: PoiRemoteDataSource,
    private val stateMachine: TripStateMachine,
    private val originDestinationUserSelectionRepository: LocationSelectionSource,
    private val isRoutePermittedUseCase: IsRoutePermittedUseCase
) : ViewModel(),
    MapViewModelApi {

    companion object {
        val logger = ViaLogger.getLogger(PoiViewModel::class.java)
    }

    private var zoomButtonFlow: Flow<ZoomState>? = null

    private val featureToggleRepository = RepositoriesContainer.getInstance().featureToggleRepository
    private val poiMarkerModelsUseCase = GetPoiMarkerModelsUseCase.instance
    /**
     * Holds the selected POI's markers, with the selected marker first and its related objects
     * after it; null means no POI is selected.
     */
    internal val poiMarkersFlow = MutableStateFlow<MapElementsModels?>(null)
    private val poiModelsFlow = poiMarkerModelsUseCase.mapElements
    val originPoiSelectedFlow: Flow<Boolean> =
        PoiViewModelSpecialInlinedMapClosure(PoiViewModelSpecialInlinedFilterClosure(stateMachine.stateFlow), this)

    // Merges all POI markers with the markers of the currently selected POI details
    private val mapElements =
        combine(
            poiModelsFlow,
            poiMarkersFlow
        ) { allPoisModels,
            poiDetailsModels ->

            logger.debug("combine: allPoisModels: ${allPoisModels?.models?.size}, " +
                    "poiDetailsModels: ${poiDetailsModels?.models?.size}")

            // If both sides are present they are merged, and detail markers replace shared markers
            // with the same uuid. If only details exist, they are shown alone. Otherwise the
            // shared set is emitted, which may itself be null.
            when {
                poiDetailsModels != null && allPoisModels != null -> {
                    allPoisModels.mergePoiContainers(poiDetailsModels)
                }

                poiDetailsModels != null -> {
                    poiDetailsModels
                }

                else -> {
                    allPoisModels
                }
            }
        }

    /**
     * Starts at ZoomUnchanged. emitGeoCircle sets it to ZoomOnPoiGeoCircle, and
     * cleanSelectedPoiMarker resets it.
     */
    internal val zoomStateFlow = MutableStateFlow<ZoomButtonAction?>(ZoomButtonAction.ZoomUnchanged)
    private val poiDataSource = PoiEntryPoint.getEntryPoint().getPoiTypesLocalRepository()

    val selectedPoiFlow = MutableStateFlow<PoiMarker?>(null)

    /**
     * WhileSubscribed(0) stops the upstream as soon as the last collector leaves. The initial null
     * means no details result exists yet, and getSelectedPoiEntity reads this cached value.
     */
    val poiDetailsResultFlow
            : StateFlow<Result<PoiEntity?>?> = PoiViewModelSpecialInlinedMapClosure2(selectedPoiFlow, this)
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(0),
                null
            )

    override fun observeMapState()
            : Flow<MapElementsModels?> {
        return mapElements
    }

    override fun attachZoomModel(activity: ViaRiderBaseActivity, model: ZoomButtonModel<*>) {
    }

    fun addSelectedMarker(model: PoiMarker) {
        viewModelScope.launch(block = PoiViewModelAddSelectedMarkerClosure(model, this))
    }

    /**
     * Runs in a coroutine, so the method returns before the emissions happen. Markers are cleared
     * before the zoom is reset.
     */
    fun cleanSelectedPoiMarker() {
        viewModelScope.launch {
            poiMarkersFlow.emit(null)
            zoomStateFlow.emit(ZoomButtonAction.ZoomUnchanged)
        }
    }

    override fun getZoomState(): Flow<ZoomButtonAction?> {
        return zoomStateFlow
    }

    fun getSelectedPoiEntity(): PoiEntity? {
        // Returns null while no result exists, when the result is a failure, and when it succeeded
        // with a null entity.
        return poiDetailsResultFlow.value?.getOrNull()
    }

    override fun observeZoomEvents(): Flow<ZoomState>? {
        return zoomButtonFlow
    }

    /**
     * A null view is only logged; the dismiss event and the marker cleanup still run.
     */
    fun onDismissPoiButtonClick(v: View?) {
        if (v == null) {
            logger.debug("onDismissPoiButtonClick: view is null")
        }

        TripStateMachine.instance.dispatch(Event.Builder(ClickDismissPoiSelectionAnimationFinishedEvent::class.java))
        cleanSelectedPoiMarker()
    }

    fun registerCameraState(mapCallback: MapViewModelApi.MapCameraState)
    {
        // The callback is stored on the shared use case instance, so each registration replaces
        // the previous one for every user of that instance.
        poiMarkerModelsUseCase.mapCallback = mapCallback
    }

    /**
     * The entity may be null if no details loaded, and it is dispatched as the payload regardless.
     */
    fun onSetPoiAsTripPoint(v: View?) {
        val poi = getSelectedPoiEntity()
        // Pickup mode holds only while the injected state machine is in SetOriginState; every
        // other state counts as destination.
        val newAction = if (isPickupMode()) PoiAction.SET_AS_PICKUP else PoiAction.SET_AS_DESTINATION
        PoiDetailsClickAnalyticsLog(poi, newAction.analyticsName).track()
        stateMachine.dispatch(
            Event.Builder(PoiSelectedEvent::class.java).setPayload(poi)
        )
    }

    private suspend fun emitPoiObjects(poiResponse: GetPoiResponse) {
        // Only the first returned object is used. If poiObjects is null or empty, an empty
        // MapElementsModels is emitted rather than null, so mapElements still merges and keeps
        // every shared marker.
        val poiMarkers = buildList {
            poiResponse.poiObjects
                ?.firstOrNull()
                ?.let { poiObject ->
                    add(poiObject.toPoiMapElement(isSelected = true))

                    poiObject.objectData?.let { objectData ->
                        addAll(objectData.poiRelatedNotSnappedGeoObjects.mapPoiObjects())
                    }
                }
        }

        poiMarkersFlow.emit(MapElementsModels(poiMarkers))
    }

    /**
     * Returns a failure when the response has no objects, and a success with null when none of
     * them has a geoPosition. Markers and zoom are emitted only on the non-empty path.
     */
    internal suspend fun getPoiDetails(uuid: String): Result<PoiEntity?> {
        val locale = LocaleUtils.getLocale(ViaRiderApplication.getInstance())
        val poiResponse = poiRepository.fetchPoiDetails(objectUUID = uuid, locale = locale)

        val poiObjects = poiResponse.poiObjects
        if (poiObjects.isNullOrEmpty()) {
            return Result.failure(IllegalStateException("Missing data for the POI details"))
        }

        val objectName = poiObjects.firstOrNull()?.objectData?.objectName
        logger.debug("getPoiDetails: $objectName")

        // Objects without a geoPosition are dropped. The type map is fetched again for each
        // remaining object.
        val poiEntityList = poiObjects
            .filter { it.objectData?.geoPosition != null }
            .map { poiObject ->
                PoiMapper.toPoiEntity(
                    poiObject,
                    PoiEntryPoint
                        .getEntryPoint()
                        .getPoiTypesLocalRepository()
                        .mapByTypeId()
                )
            }

        // The emissions happen before returning, so the map updates even when poiEntityList is
        // empty.
        emitPoiObjects(poiResponse)
        emitGeoCircle(poiResponse)

        return Result.success(poiEntityList.firstOrNull())
    }


    /**
     * Any state other than SetDestinationState or SetOriginState gives null, so the selected
     * marker then carries no target type.
     */
    private fun getPoiTargetType(): PoiTargetType? {
        val state = TripStateMachine.instance.state
        val result = when (state) {
            is SetDestinationState -> PoiTargetType.DESTINATION
            is SetOriginState -> PoiTargetType.ORIGIN
            else -> null
        }

        return result
    }

    /**
     * Checks whether the current origin / destination selection is permitted for the given state.
     */
    internal suspend fun resolvePoiSelection(state: State<*>): Boolean {
        // The cast throws ClassCastException if the state's payload is not an IdleStatePayload.
        val payload = (state.payload as IdleStatePayload)
        val origin = originDestinationUserSelectionRepository.originSelection
        val destination = originDestinationUserSelectionRepository.destinationSelection

        return when {
            // In the origin-marker state, an origin alone is checked with isOriginInZone, any
            // destination gives true, and no selection at all gives false.
            state is OriginPoiMarkerSelectedState -> when {
                destination == null && origin != null -> isRoutePermittedUseCase.isOriginInZone(
                    origin.latLng
                )
                destination != null -> true
                else -> false
            }

            else -> when {
                // In other states, a destination without an origin is checked as an origin with
                // isOriginInZone, and false is returned if neither exists. With both set, the full
                // route is checked with isRoutePermitted.
                origin == null -> destination?.let { isRoutePermittedUseCase.isOriginInZone(it.latLng) } ?: run { false }
                destination != null -> origin.let { isRoutePermittedUseCase.isRoutePermitted(it.latLng, destination.latLng) }
                else -> false
            }
        }
    }

    private fun isPickupMode(): Boolean {
       return stateMachine.state is SetOriginState
    }

    /**
     * Only a selected element gets a target type from the current trip state; unselected related
     * objects get null.
     */
    private fun PoiObject.toPoiMapElement(isSelected: Boolean): IdentifiableMapElementModel<PoiMarker> {
        val target = if (isSelected) getPoiTargetType() else null
        return PoiMapElementMapper.toMapElementModel(this, target, poiDataSource.mapByTypeId())
    }

    /**
     * A null list maps to an empty list.
     */
    private fun List<PoiObject>?.mapPoiObjects(): List<IdentifiableMapElementModel<PoiMarker>> {
        return this?.map { poiObject ->
            poiObject.toPoiMapElement(isSelected = false)
        } ?: emptyList()
    }

    /**
     * Shared models that are not PoiMarker are dropped. For example, shared [A, B, C] and details
     * [B2, D], where B2 has B's uuid, give [A, C, B2, D]. Each shared marker rescans the detail
     * list, so the cost grows with the product of both sizes.
     */
    internal fun MapElementsModels.mergePoiContainers(poiDetailsModelsContainer: MapElementsModels): MapElementsModels {

        val allPoisModels = this.models?.toList() ?: listOf()
        val poiDetailsModels = poiDetailsModelsContainer.models?.toList() ?: listOf()
        val selectedModels = mutableListOf<IdentifiableMapElementModel<*>>()
        for (poi in allPoisModels) {
            val source = (poi.model as? PoiMarker) ?: continue

            if (poiDetailsModels
                    .filter { it.model is PoiMarker }
                    .any { marker -> (marker.model as PoiMarker).uuid == source.uuid }) {
                logger.verbose("Skipping POI model with same id, named: ${source.name}")
                continue
            }
            selectedModels.add(poi)
        }
        selectedModels.addAll(poiDetailsModels)
        return MapElementsModels(selectedModels)
    }

    /**
     * Returns without emitting when there is no first object or no geo-circle. It also emits
     * nothing when the center latitude, longitude or radius is null.
     */
    private suspend fun emitGeoCircle(poiResponse: GetPoiResponse) {
        val poiRelatedObjectGeoCircle = poiResponse
            .poiObjects
            ?.firstOrNull()
            ?.objectData
            ?.poiRelatedObjectGeoCircle
            ?: return

        val geoCircleCenter = poiRelatedObjectGeoCircle.center
        val centerLat = geoCircleCenter?.lat
        val centerLng = geoCircleCenter?.lng
        val radius = poiRelatedObjectGeoCircle.radius
        if (centerLat != null && centerLng != null && radius != null) {
            // toInt drops the radius's fractional part, so 150.7 becomes 150.0.
            zoomStateFlow.emit(ZoomButtonAction.ZoomOnPoiGeoCircle(ViaLatLng(centerLat, centerLng), radius.toInt().toDouble()))
        }
    }
}
