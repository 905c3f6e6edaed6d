/*
 * Keeps the rider map's service-area polygon overlay and in-zone status in step with the trip
 * state machine. Service areas reach serviceAreaModelState from a network or recent-cache fetch,
 * and a local repository collector also runs from construction. A combine with the selected
 * sub-service id rebuilds the PolygonUIModel held in uiModelState, which currentActivePolygons
 * exposes. On each state change, onStateChanged runs a fixed sequence: apply or fetch the service
 * area, update permitted areas, re-evaluate zone status, toggle visibility, move the camera, then
 * refetch after a persona change. Callers that check fetchingPolygons skip starting a fetch while
 * one is running.
 */
package via.rider.features.service_area.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import ridewithvia.mts.maricopamet.R
import via.rider.AppEntryPoint
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.common.drawer.di.DrawerRouterProvider
import via.rider.features.polygons.GeoPoint
import via.rider.features.polygons.PolygonGeometry
import via.rider.features.service_area.mapper.ServiceAreaResponseMapper
import via.rider.features.service_area.model.ServiceArea
import via.rider.features.service_area.model.ServicePolygon
import via.rider.features.service_area.module.PolygonsEntryPoint
import via.rider.features.service_area.module.PolygonsModule
import via.rider.features.service_area.repo.polygons.LocalPolygonsRepository
import via.rider.features.service_area.toGeoPoint
import via.rider.features.service_area.usecase.GetPolygonsUseCase
import via.rider.features.service_area.usecase.MoveCameraAfterPointSetUseCase
import via.rider.features.service_area.usecase.PermittedZoneChecker
import via.rider.features.service_area.usecase.UpdatePolygonBlockerByOriginLocationUseCase
import via.rider.features.subservices.module.SubServiceEntryPoint
import via.rider.features.subservices.repository.SubServiceRepository
import via.rider.features.trip_details.ui.TripDetailsDrawerScreen
import via.rider.features.map.main.LatLngStateHolder
import via.rider.frontend.entity.location.ServicePolyline
import via.rider.frontend.error.AuthError
import via.rider.infra.logging.ViaLogger
import via.rider.interfaces.PayloadProvider
import via.rider.interfaces.PaymentPayloadProvider
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.AuthErrorEvent
import via.rider.statemachine.events.idle.CameraInZoneChangedEvent
import via.rider.statemachine.events.idle.PickupDropoffBottomStateInitEvent
import via.rider.statemachine.events.idle.UpdatedPermittedAreasAfterClickToEditOriginAddressEvent
import via.rider.statemachine.events.idle.UpdatedPermittedAreasAfterSelectedOriginAddressSuggestionEvent
import via.rider.statemachine.events.idle.UpdatedPermittedAreasInEditOriginAddressEvent
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.payload.InZone
import via.rider.statemachine.payload.InZoneStatus
import via.rider.statemachine.payload.OutOfPermitted
import via.rider.statemachine.payload.OutOfZone
import via.rider.statemachine.payload.PaymentViewPayload
import via.rider.statemachine.states.AuthErrorState
import via.rider.statemachine.states.BaseRiderTripState
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.SetDestinationMovingToSuggestionLocationState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOnMapDestinationMovingToSuggestionLocationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.map.DestinationMapReadyAndMovingState
import via.rider.statemachine.states.idle.map.OriginMapReadyAndMovingState
import via.rider.statemachine.states.idle.map.SetDestinationMapMovingState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToCurrentLocationState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToOriginCurrentLocationState
import via.rider.statemachine.states.idle.map.SetOriginMapMovingState
import via.rider.statemachine.states.idle.map.SetOriginMovingToCurrentLocationState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.MapMovingToSelectedOriginAddressSuggestionState
import via.rider.statemachine.states.idle.suggestions.SetDestinationAfterProposalState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationAfterOriginSetState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginAfterDestinationSetState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginState
import via.rider.statemachine.states.idle.suggestions.SetOriginAfterProposalState
import via.rider.statemachine.states.idle.suggestions.UpdatePermittedAreasAfterSelectingOriginAddressSuggestionState
import via.rider.statemachine.states.idle.suggestions.UpdatePermittedAreasInClickToEditOriginAddressState
import via.rider.statemachine.states.idle.suggestions.UpdatePermittedAreasInEditOriginAddressState
import via.rider.statemachine.states.interfaces.MapMovingToPoiStateInterface
import via.rider.uimodel.PolygonUIModel
import via.rider.util.MapGeoUtils
import via.rider.util.PolygonsInfoDebugUtil
import via.rider.viewmodel.ViaRiderStateMachineViewModel
import via.rider.viewmodel.mapactivity.LocationSelectionSource
import via.smvvm.StateEventMapper
import via.statemachine.Event
import via.statemachine.State
import via.statemachine.interfaces.SpecificStateChangeListener

/**
 * PolygonsViewModelState is implemented by delegating to polygonsUpdateDelegate, so
 * serviceAreaModelState, uiModelState, polygons and subservicePolygons read and write the
 * delegate's state. currentActivePolygons is the delegate's own uiModelState flow, so writes
 * through either name are seen by both.
 */
@Suppress("TooManyFunctions")
class PolygonsViewModel(
    application: Application,
    private val polygonsUpdateDelegate: PolygonsViewModelState,
    internal val serviceAreaFromNetworkMapper: ServiceAreaResponseMapper,
    private val isLocationInPermittedZone: PermittedZoneChecker,
    private val moveCameraAfterPointSet: MoveCameraAfterPointSetUseCase,
    internal val updatePolygonBlockerByOriginLocation: UpdatePolygonBlockerByOriginLocationUseCase,
    internal val originDestinationUserSelectionRepository: LocationSelectionSource,
    private val mainMapManager: LatLngStateHolder,
    internal val polygonsGeometryHelper: PolygonGeometry,
) : ViaRiderStateMachineViewModel<BaseRiderTripState<*>>(application),
    StateEventMapper,
    PolygonsViewModelState by polygonsUpdateDelegate {
    /**
     * Set to true at the start of fetchPolygons and cleared in its finally block, so it is true
     * only while a fetch coroutine is running. updateServiceAreaOrFetch and
     * togglePolygonsVisibility read it so they do not start another fetch while no service area is
     * loaded yet.
     */
    internal var fetchingPolygons: Boolean = false

    /**
     * These three come from entry points when the ViewModel is built, not from the constructor, so
     * the factory does not pass them.
     */
    internal val localPolygonsRepository: LocalPolygonsRepository =
        PolygonsEntryPoint.getDefaultInstance().getLocalPolygonsRepository()
    internal val getPolygonsUseCase: GetPolygonsUseCase = PolygonsEntryPoint.getDefaultInstance().getPolygonsUseCase()
    internal val subServiceRepository: SubServiceRepository =
        SubServiceEntryPoint
            .get()
            .getSubServiceRepository()

    /**
     * Holds null until the first model is built, and every copy-based update in this class leaves
     * it null until then.
     */
    val currentActivePolygons: MutableStateFlow<PolygonUIModel?> = polygonsUpdateDelegate.uiModelState
    /**
     * Starts empty for each ViewModel and is handed by reference to
     * updatePolygonBlockerByOriginLocation on each blocker update.
     */
    override val polygonCache = mutableMapOf<Set<Int>, List<List<GeoPoint>>>()

    private val drawerRouter: DrawerRouter = DrawerRouterProvider.getDrawerRouter(application)

    /**
     * Both collectors start at construction in viewModelScope, so they run until the ViewModel is
     * cleared.
     */
    init {
        updatePolygonsUiModelOnPolygonsOrSubserviceChanged()
        updateServiceAreaIntermediaryModelOnPolygonsChanged()
    }

    /**
     * Only a successful profile change triggers a refetch; any other payment action, or a failed
     * change, is ignored.
     */
    private fun handlePaymentViewPayload(payloadProvider: PaymentViewPayload) {
        if (payloadProvider.paymentViewAction == PaymentViewPayload.PaymentViewAction.CHANGE_PROFILES &&
            payloadProvider.personaChangeStatus == PaymentViewPayload.PersonaChangeStatus.SUCCESS
        ) {
            onPersonaChanged()
        }
    }

    /**
     * Another persona may be served by other service areas, so the polygons are fetched again.
     */
    private fun onPersonaChanged() {
        fetchPolygons()
    }

    /**
     * Runs only in the destination-on-map, destination-edit and two permitted-area update states.
     * It recomputes the blocker and shows the debug toast only when an origin point is known and
     * the destination is being edited. Then, in either permitted-area state, it reports completion
     * by dispatching the matching event.
     */
    private fun updatePermittedAreasUi() {
        val isUpdatePermittedAreasInEditOriginAddressState =
            isCurrentState(UpdatePermittedAreasInEditOriginAddressState::class.java)
        val isUpdatePermittedAreasAfterSelectingOriginAddressSuggestionState =
            isCurrentState(UpdatePermittedAreasAfterSelectingOriginAddressSuggestionState::class.java)

        if (isCurrentState(SetOnMapDestinationState::class.java) ||
            isCurrentState(EditDestinationAddressState::class.java) ||
            isUpdatePermittedAreasInEditOriginAddressState ||
            isUpdatePermittedAreasAfterSelectingOriginAddressSuggestionState
        ) {
            invalidatePolygonBlocker()
            if (originDestinationUserSelectionRepository.originSelection?.latLng != null &&
                isCurrentState(
                    EditDestinationAddressState::class.java,
                )
            ) {
                PolygonsInfoDebugUtil.showOriginToast()
            }

            // Only one state can be current, so at most one of these two events is dispatched per
            // call.
            if (isUpdatePermittedAreasInEditOriginAddressState) {
                dispatchEventWithoutPayload(UpdatedPermittedAreasInEditOriginAddressEvent::class.java)
            } else if (isUpdatePermittedAreasAfterSelectingOriginAddressSuggestionState) {
                dispatchEventWithoutPayload(UpdatedPermittedAreasAfterSelectedOriginAddressSuggestionEvent::class.java)
            }
        }
    }

    /**
     * Example: when a drag ends and the machine leaves SetOriginMapMovingState, isPreviousState
     * matches, so updateZoneStatus is launched. Entering a MapMovingToPoiStateInterface state
     * triggers it only on entry, not on every change made while that state is current.
     */
    private fun dispatchUpdatedZoneStatus(newState: State<*>?) {
        // Re-evaluate the zone status when leaving a map-moving state or entering a set origin/destination state
        if (isPreviousState(SetOriginMapMovingState::class.java) ||
            isPreviousState(SetDestinationMapMovingState::class.java) ||
            isPreviousState(SetOnMapOriginState::class.java) ||
            isPreviousState(SetOnMapDestinationState::class.java) ||
            isPreviousState(SetOriginAfterProposalState::class.java) ||
            isPreviousState(SetDestinationAfterProposalState::class.java) ||
            isPreviousState(SetOriginMovingToCurrentLocationState::class.java) ||
            isPreviousState(SetOnMapDestinationMovingToSuggestionLocationState::class.java) ||
            isPreviousState(SetDestinationMovingToSuggestionLocationState::class.java) ||
            isPreviousState(SetDestinationMovingToCurrentLocationState::class.java) ||
            isPreviousState(SetDestinationMovingToOriginCurrentLocationState::class.java) ||
            isPreviousState(MapMovingToSelectedOriginAddressSuggestionState::class.java) ||
            newState is SetOriginState ||
            isCurrentState(SetDestinationState::class.java) ||
            (isStateEntered() && newState is MapMovingToPoiStateInterface<*>)
        ) {
            // updateZoneStatus is a suspend function because it switches to Main to dispatch, so
            // it needs a coroutine.
            viewModelScope.launch {
                updateZoneStatus()
            }
        }
    }

    /**
     * There are three cases. A null area with no fetch running starts a fetch. A null area during
     * a fetch does nothing, and the running fetch fills serviceAreaModelState. A non-null area is
     * applied at once.
     */
    private fun updateServiceAreaOrFetch(serviceArea: ServiceArea?) {
        if (serviceArea == null && !fetchingPolygons) {
            logger.debug("PolygonsViewModel.Fetching Polygons")
            fetchPolygons()
        } else if (serviceArea != null) {
            updateServiceArea(serviceArea)
        }
    }

    /**
     * Returns false when no service area or no global settings are loaded.
     */
    private fun isUseMultipleOriginPolygons() =
        serviceAreaModelState.value
            ?.polygonGlobalSettings
            ?.isUseMultipleOriginPolygons ?: false

    /**
     * Called first in onStateChanged, so later steps in the same change see any service area
     * applied here. An auth error returns early, so no fetch is started while the auth flow is
     * handled.
     */
    private fun updateStateDependentModel() {
        val serviceArea = serviceAreaModelState.value

        if (isCurrentState(AuthErrorState::class.java)) {
            logger.info("We got an Auth Error. Let TripGlobalViewModel handle it")
            return
        }

//        If we are in map moving states and the service area is null, fetch polygons, else update the global info/polygon list
        if (isCurrentState(OriginMapReadyAndMovingState::class.java)) {
            updateServiceAreaOrFetch(serviceArea)
        } else if (isCurrentState(SetOnMapDestinationMovingToSuggestionLocationState::class.java)) {
            updateServiceAreaOrFetch(serviceArea)
        } else if (isCurrentState(SetDestinationState::class.java)) {
            handleDestinationSet(serviceArea)
        } else if (isCurrentState(DestinationMapReadyAndMovingState::class.java)) {
            updateServiceAreaOrFetch(serviceArea)
        } else if (isCurrentState(UpdatePermittedAreasInClickToEditOriginAddressState::class.java)) {
            // The reset runs before the event is dispatched, so the model holds the merged
            // polygons before the machine moves on from this state.
            resetPolygonsUiModel()
            dispatchEventWithoutPayload(UpdatedPermittedAreasAfterClickToEditOriginAddressEvent::class.java)
        } else if (isCurrentState(SetOriginState::class.java) || isCurrentState(SetOnMapOriginState::class.java)) {
            resetPolygonsUiModel()
        }
    }

    /**
     * Reads the last event from the machine's eventFlow. When the destination state was reached
     * through PickupDropoffBottomStateInitEvent, the model is first reset to the merged polygons.
     * The service area is then applied or fetched as in the other states.
     */
    private fun handleDestinationSet(serviceArea: ServiceArea?) {
        val machine: TripStateMachine = stateMachine as TripStateMachine
        val stateEvent = machine.eventFlow.value
        if (stateEvent is PickupDropoffBottomStateInitEvent) {
            resetPolygonsUiModel()
        }
        updateServiceAreaOrFetch(serviceArea)
    }

    /**
     * polygons is set at once to the full polygonList, not the merged list, before the background
     * work starts. The coroutine runs on Dispatchers.Default and returns quietly when no origin
     * point or no UI model exists. Otherwise it passes the origin point, the current model, the
     * shared cache and a closure bound to this ViewModel to the use case.
     */
    private fun invalidatePolygonBlocker() {
        polygons = serviceAreaModelState.value?.polygonList ?: emptyList()

        viewModelScope.launch(Dispatchers.Default) {
            val originLatLng = originDestinationUserSelectionRepository.originSelection?.latLng ?: return@launch
            val polygonUIModel = currentActivePolygons.value ?: return@launch
            updatePolygonBlockerByOriginLocation.invoke(
                originLatLng.polygonStyleLatLng,
                polygonUIModel,
                polygonCache,
                PolygonsViewModelInvalidatePolygonBlockerClosure1x1x1x1(this@PolygonsViewModel),
            )
        }
    }

    /**
     * The payload only gates the check. The point comes from mainMapManager's current map
     * position, not from the payload, and a missing position gives false.
     */
    private fun isPayloadOriginInZone(): Boolean {
        val payload = (currentState as BaseRiderTripState<*>).payload
        if (payload is PayloadProvider) {
            val payloadOrigin = mainMapManager.latLng.value?.polygonStyleLatLng
            return payloadOrigin != null && isLocationInPermittedArea(payloadOrigin)
        }
        return false
    }

    /**
     * True only when the point lies inside a merged service polygon but the permitted-zone checker
     * rejects it. With no service area loaded, the merged list is empty and the result is false.
     */
    private fun isLocationInPermittedArea(latLng: GeoPoint): Boolean {
        val permittedZoneCheckResult = isLocationInPermittedZone(latLng)
        val polygons: List<ServicePolygon> = serviceAreaModelState.value?.mergedPolygons ?: emptyList()
        val containLocationResult = MapGeoUtils.containsLocation(polygons, latLng)
        return permittedZoneCheckResult.not() && containLocationResult
    }

    /**
     * With no current model, every status counts as changed, so the first evaluation always
     * updates the model and dispatches an event.
     */
    private fun isZoneStatusChanged(newZoneStatus: InZoneStatus): Boolean {
        val previousZoneStatus = currentActivePolygons.value?.inZoneStatus ?: return true
        return newZoneStatus != previousZoneStatus
    }

    /**
     * Only two states move the camera. Each passes the point already chosen on the other side: the
     * origin when the destination is being set on the map, and the destination when the origin is
     * being set.
     */
    private fun moveCameraBasedOnState(newState: State<*>?) {
        if (isCurrentState(SetOnMapDestinationAfterOriginSetState::class.java)) {
            val idleStatePayload = newState?.payload as IdleStatePayload
            val originLatLng = originDestinationUserSelectionRepository.originSelection?.latLng
            moveCameraAfterPointSet.performCameraUpdate(
                idleStatePayload,
                originLatLng,
                PolygonsViewModelMoveCameraBasedOnStateClosure(this@PolygonsViewModel),
            )
        } else if (isCurrentState(SetOnMapOriginAfterDestinationSetState::class.java)) {
            val idleStatePayload = newState?.payload as IdleStatePayload
            val destinationLatLng = originDestinationUserSelectionRepository.destinationSelection?.latLng
            moveCameraAfterPointSet.performCameraUpdate(
                idleStatePayload,
                destinationLatLng,
                PolygonsViewModelMoveCameraBasedOnStateClosure2(this@PolygonsViewModel),
            )
        }
    }

    /**
     * Leaves everything unchanged when no service area or merged polygons are loaded. It clears
     * subservicePolygons, so sub-service filtering is dropped until the next rebuild.
     */
    private fun resetPolygonsUiModel() {
        val serviceArea = serviceAreaModelState.value ?: return
        val mergedPolygons = serviceArea.mergedPolygons ?: return
        polygons = mergedPolygons
        subservicePolygons = emptyList()
        // The fill is the world ring with each non-overlay polygon cut out as a hole, so
        // everything outside the service polygons is filled. Overlay polygons get a border
        // polyline but no hole. Excluded polygons are cleared.
        uiModelState.value =
            currentActivePolygons.value?.copy(
                polygons = listOf(worldBounds),
                holes = mergedPolygons.filter { it.isOverlay.not() }.map { polygon -> polygon.latLngList.map { it.toGeoPoint() } },
                polylines = mergedPolygons.map { polygon -> ServicePolyline(style = polygon.style, polylineBounds = polygon.latLngList) },
                excludedPolygons = emptyList(),
            )
    }

    /**
     * Example: going from a non-idle state into IdleState, with the drawer not on
     * TripDetailsDrawerScreen, shows the polygons. Moving from idle to idle while they are already
     * visible changes nothing. Leaving idle for a non-idle state hides them.
     */
    private fun updatePolygonsVisibilityForState(
        newState: State<*>?,
        previousState: State<*>?,
    ) {
        val isIdle = newState is IdleState<*>
        val currentlyShowingPolygons = currentActivePolygons.value?.isVisible

        when {
            isIdle && (previousState !is IdleState<*> || currentlyShowingPolygons != true) &&
                drawerRouter.announcementFlow.value !is TripDetailsDrawerScreen -> {
                togglePolygonsVisibility(true)
            }
            !isIdle && previousState is IdleState<*> -> {
                togglePolygonsVisibility(false)
            }
        }
    }

    /**
     * InZone selects the dim fill and border colors. OutOfPermitted and OutOfZone both select the
     * out-of-zone colors, so only the stored inZoneStatus tells them apart.
     */
    private fun updateZoneStatusUiModel(inZoneStatus: InZoneStatus) {
        val isInZone = inZoneStatus is InZone
        uiModelState.value =
            currentActivePolygons.value?.copy(
                colorPolygonFill = if (isInZone) R.color.colorDimMap else R.color.colorOutZoneMap,
                colorPolyline = if (isInZone) R.color.dim_map_border_color else R.color.colorOutOfZoneBorder,
                inZoneStatus = inZoneStatus,
            )
    }

    /**
     * combine waits until both the non-null service area and the selected sub-service id have
     * emitted once. After that, every new value from either flow goes through the onEach step and
     * then the collector.
     */
    private fun updatePolygonsUiModelOnPolygonsOrSubserviceChanged() {
        viewModelScope.launch {
            combine(
                serviceAreaModelState.filterNotNull(),
                subServiceRepository.selectedSubServiceIdFlow,
                PolygonsViewModelUpdatePolygonsUiModelOnPolygonsOrSubserviceChangedClosure1x1(),
            ).onEach(PolygonsViewModelUpdatePolygonsUiModelOnPolygonsOrSubserviceChangedClosure1x2(this@PolygonsViewModel))
                .collect(UiModelCollector(this@PolygonsViewModel))
        }
    }

    /**
     * The merged polygons become polygons. In the destination-on-map states, the blocker is
     * recomputed, and invalidatePolygonBlocker then replaces polygons with polygonList. In idle
     * states, the zone status is re-evaluated and the model is rebuilt. Other states keep the
     * current model.
     */
    internal fun updateServiceArea(serviceArea: ServiceArea) {
        logger.debug("updateServiceArea")

        val polygons = serviceArea.mergedPolygons
        // Update polygons
        this@PolygonsViewModel.polygons = polygons
        if (currentState is SetOnMapDestinationState || currentState is SetOnMapDestinationMovingToSuggestionLocationState) {
            invalidatePolygonBlocker()
        } else if (currentState is IdleState<*>) {
            viewModelScope.launch {
                updateZoneStatus()
            }
            // The copy branch keeps the existing visibility, colors and zone status. The fallback
            // builds a first model, with the PolygonUIModel defaults for every field not set here.
            uiModelState.value =
                currentActivePolygons.value?.copy(
                    polygons = listOf(worldBounds),
                    holes = polygons.filter { it.isOverlay.not() }.map { polygon -> polygon.latLngList.map { it.toGeoPoint() } },
                    polylines = polygons.map { polygon -> ServicePolyline(style = polygon.style, polylineBounds = polygon.latLngList) },
                ) ?: PolygonUIModel(
                    polygons = listOf(worldBounds),
                    holes = polygons.filter { it.isOverlay.not() }.map { polygon -> polygon.latLngList.map { it.toGeoPoint() } },
                    polylines = polygons.map { polygon -> ServicePolyline(style = polygon.style, polylineBounds = polygon.latLngList) },
                )
        }
    }

    /**
     * Each emission of the repository's polygons flow goes to ResponseCollector for as long as
     * viewModelScope is active.
     */
    private fun updateServiceAreaIntermediaryModelOnPolygonsChanged() {
        viewModelScope.launch {
            localPolygonsRepository.polygons
                .collect(ResponseCollector(this@PolygonsViewModel))
        }
    }

    /**
     * Does nothing when no service area is loaded, and updates only while the current payload is
     * an IdleStatePayload. Example: the checker rejects the map point, but the point lies in a
     * merged polygon. isOriginInZone is then false and isPayloadOriginInZone is true, which gives
     * OutOfPermitted.
     */
    internal suspend fun updateZoneStatus() {
        logger.debug("updateZoneStatus")
        serviceAreaModelState.value?.run {
            val isInZone = isOriginInZone()
            val isInPermittedArea = isPayloadOriginInZone()
            val newZoneStatus =
                when {
                    isInZone -> InZone
                    // Carries the destinationBlockedErrorMessage from the global settings, or null
                    // when no settings are loaded.
                    isInPermittedArea -> OutOfPermitted(polygonGlobalSettings?.destinationBlockedErrorMessage)
                    else -> OutOfZone
                }
            val payload = (currentState as BaseRiderTripState<*>).payload
            if (payload is IdleStatePayload) {
                // Built from the payload for logging only. Change detection compares against the
                // status stored in the UI model, not this value.
                val previousZoneStatus =
                    when {
                        payload.isInZone -> InZone
                        !payload.outOfZoneText.isNullOrEmpty() -> OutOfPermitted(null)
                        else -> OutOfZone
                    }

                logger.debug("updateZoneStatus previousZoneStatus: $previousZoneStatus newZoneStatus: $newZoneStatus")

                if (isZoneStatusChanged(newZoneStatus)) {
                    updateZoneStatusUiModel(newZoneStatus)
                    // The model update runs on the caller's dispatcher, but the event is always
                    // dispatched on Main.
                    withContext(Dispatchers.Main) {
                        dispatchEventWithPayload(CameraInZoneChangedEvent::class.java, newZoneStatus)
                    }
                }
            }
        }
    }

    /**
     * Does not check fetchingPolygons itself, so direct calls always start a new request. A null
     * response leaves serviceAreaModelState unchanged. An AuthError becomes an AuthErrorEvent,
     * carrying the error, on the shared TripStateMachine instance. The flag is cleared in every
     * case.
     */
    fun fetchPolygons() {
        fetchingPolygons = true
        viewModelScope.launch {
            try {
                getPolygonsUseCase
                    .getFromNetworkOrRecentCache(true)
                    ?.let { response ->
                        serviceAreaModelState.value = serviceAreaFromNetworkMapper(response)
                    }
            } catch (e: AuthError) {
                TripStateMachine.instance.dispatch(Event.Builder(AuthErrorEvent::class.java).setPayload(e))
            } finally {
                fetchingPolygons = false
            }
        }
    }

    /**
     * Returns null when the polygon list is missing or empty, or when the location is null.
     * Otherwise it returns the polygons from polygonList, not the merged list, whose vertices
     * contain the point. That list is empty when none contain it. blockingGet over an in-memory
     * iterable makes the call synchronous on the caller's thread.
     */
    fun getPolygonsByLocation(location: GeoPoint?): List<ServicePolygon>? {
        val polygonList = serviceAreaModelState.value?.polygonList
        if (polygonList.isNullOrEmpty() || location == null) return null

        return Observable
            .fromIterable(polygonList)
            .filter { polygon: ServicePolygon ->
                polygonsGeometryHelper.isPointInVertices(
                    location,
                    polygon.latLngList.map { GeoPoint(it.latitude, it.longitude) },
                )
            }
            .toList()
            .blockingGet()
            .also {
                PolygonsInfoDebugUtil.updateContainingPolygons(it)
                PolygonsInfoDebugUtil.setUseMultipleOriginPolygons(isUseMultipleOriginPolygons())
            }
    }

    /**
     * worldBounds is an eight-point ring at latitudes of plus and minus 84.999 and longitudes up
     * to plus and minus 179.3. It has extra vertices at plus and minus 0.1 and runs east along the
     * top edge, then back west along the bottom.
     */
    companion object {
        private val logger = ViaLogger.getLogger(PolygonsViewModel::class.java)

        // Ring covering the whole map, drawn around the service area polygons
        private val worldBounds =
            listOf(
                GeoPoint(84.999, -179.3),
                GeoPoint(84.999, -.1),
                GeoPoint(84.999, .1),
                GeoPoint(84.999, 179.3),
                GeoPoint(-84.999, 179.3),
                GeoPoint(-84.999, .1),
                GeoPoint(-84.999, -.1),
                GeoPoint(-84.999, -179.3),
            )
    }

    /**
     * Ignores modelClass and always builds a PolygonsViewModel, casting it unchecked to T. The
     * permitted-zone checker comes from getPolygonsUpdateUseCase, and both location sources come
     * from AppEntryPoint.
     */
    class PolygonsViewModelFactory(
        private val application: Application,
        private val polygonsModule: PolygonsModule,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PolygonsViewModel(
                application = application,
                polygonsUpdateDelegate = polygonsModule.polygonsUpdateDelegate,
                serviceAreaFromNetworkMapper = polygonsModule.serviceAreaFromNetworkMapper,
                isLocationInPermittedZone = polygonsModule.getPolygonsUpdateUseCase(),
                moveCameraAfterPointSet = polygonsModule.getMoveCameraAfterPointSetUseCase(),
                updatePolygonBlockerByOriginLocation = polygonsModule.getUpdatePolygonBlockerUseCase(),
                originDestinationUserSelectionRepository = AppEntryPoint.getInstance().getMapActivityController(),
                mainMapManager = AppEntryPoint.getInstance().getMapMainDependencies(),
                polygonsGeometryHelper = polygonsModule.polygonsGeometryHelper,
            ) as T
        }
    }

    override fun getStatesWithoutDatabinding(): List<Class<out IdleState<out IdleStatePayload>>> =
        listOf(
            SetOriginState::class.java,
            SetDestinationState::class.java,
        )

    /**
     * Both return null for every state, so this ViewModel supplies no positive or negative event
     * type.
     */
    override fun getPositiveEventType(fromState: State<*>?): Class<out Event<*>?>? = null

    override fun getNegativeEventType(fromState: State<*>?): Class<out Event<*>?>? = null

    /**
     * The order matters. The service area is applied or fetched before the permitted-area and zone
     * steps read serviceAreaModelState. Visibility is set after those steps, and camera moves and
     * persona refetches come last.
     */
    override fun onStateChanged(
        newState: State<*>?,
        previousState: State<*>?,
        triggerStateChangeType: SpecificStateChangeListener.StateChangeType,
    ) {
        super.onStateChanged(newState, previousState, triggerStateChangeType)
        updateStateDependentModel()
        updatePermittedAreasUi()
        dispatchUpdatedZoneStatus(newState)
        updatePolygonsVisibilityForState(newState, previousState)
        moveCameraBasedOnState(newState)
        (newState?.payload as? PaymentPayloadProvider)?.paymentViewPayload?.let { payload ->
            handlePaymentViewPayload(payload)
        }
        // True only when the new state is an IdleState whose payload reports an active persona
        // change; any other state gives false.
        val refreshSubServiceStateCall: Boolean =
            ifStateReturnOrElse(
                IdleState::class.java,
                { castState -> castState.payload.isActivePersonaChanged },
                false,
            )
        if (refreshSubServiceStateCall) {
            fetchPolygons()
        }
    }

    /**
     * When showing, it first makes sure data exists by fetching or applying the service area. The
     * isVisible copy is written after any synchronous rebuild in updateServiceArea, so a newly
     * created model also receives the flag. With no model, the value stays null.
     */
    fun togglePolygonsVisibility(showPolygons: Boolean) {
        logger.debug("togglePolygonsVisibility $showPolygons")
        if (showPolygons) {
            val serviceArea = serviceAreaModelState.value
            if (serviceArea == null && !fetchingPolygons) {
                fetchPolygons()
            } else if (serviceArea != null) {
                updateServiceArea(serviceArea)
            }
        }
        viewModelScope.launch {
            uiModelState.value = currentActivePolygons.value?.copy(isVisible = showPolygons)
        }
    }

    /**
     * The point is in zone when the payload is a PayloadProvider and the permitted-zone checker
     * accepts the current map point. A missing map point, or any other payload, gives false.
     */
    fun isOriginInZone(): Boolean {
        val payload = (currentState as BaseRiderTripState<*>).payload
        if (payload is PayloadProvider) {
            return mainMapManager.latLng.value?.polygonStyleLatLng?.let { isLocationInPermittedZone(it) } ?: false
        }
        return false
    }
}
