/*
 * Runs the address part of the idle ride screen. It reacts to state-machine transitions by moving
 * the map camera, showing bottom views and starting address lookups, then turns the lookup results
 * back into state-machine events. onStateChanged is the hub. Each transition refreshes
 * addressesVisibility. Requesting states start fetchAddressSuggestions or fetchPlaceDetails, and
 * moving and set states build camera updates from the origin or destination held by
 * locationSelectionSource. Suggestion searches are debounced and tracked by the single
 * addressSuggestionsJob, so a newer search cancels the older one. Collectors started in init
 * follow drawer visibility and resolved origin and destination addresses for the view model's
 * lifetime.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import android.app.Application
import android.location.Address
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.AppEntryPoint
import via.rider.account.data_manager.AccountDataSource
import via.rider.common.getSuccessValues
import via.rider.common.logFailures
import via.rider.components.components.AddressBottomView
import via.rider.components.components.CustomMapView
import via.rider.features.common.accessibility.di.AccessibilityEntryPoint
import via.rider.features.common.drawer.di.DrawerRouterProvider
import via.rider.features.common.use_case.MapCameraMover
import via.rider.features.extra_passengers.di.module.ProposalFlowHelperModule
import via.rider.features.poi.di.PoiEntryPoint
import via.rider.features.poi.entity.PlaceTypeConfiguration
import via.rider.features.poi.mapper.PoiSearchMapper
import via.rider.features.poi.model.POISearchModel
import via.rider.features.settings.di.ManagerEntryPoint
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.verification.VerificationState
import via.rider.frontend.response.poi.GetPoiResponse
import via.rider.infra.exception.ExceptionHandlerWrapper
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.KeyboardUtils
import via.rider.infra.utils.LocaleUtils
import via.rider.infra.utils.ObjectUtils
import via.rider.model.AddressType
import via.rider.model.SerializableSuggestion
import via.rider.repository.PredefinedSuggestedPoisModuleEntryPoint
import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.events.idle.AddressPlaceDetailsResponseEvent
import via.rider.statemachine.events.idle.ClickIdleChangePlusOneTypesDoneEvent
import via.rider.statemachine.events.idle.ClickRefreshEmailVerificationEvent
import via.rider.statemachine.events.idle.DestinationAddressSuggestionsResponseEvent
import via.rider.statemachine.events.idle.OriginAddressSuggestionsResponseEvent
import via.rider.statemachine.events.map.MapMoveCanceledEvent
import via.rider.statemachine.events.map.MapMoveFinishedEvent
import via.rider.statemachine.payload.AddressSuggestionResponseEventPayload
import via.rider.statemachine.payload.CameraAnimationParams
import via.rider.statemachine.payload.CorePayload
import via.rider.statemachine.payload.EditIdleAddressStatePayload
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.IdleChangePlusOneTypesErrorDialogState
import via.rider.statemachine.states.idle.IdleChangePlusOneTypesState
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.SetDestinationMovingToSuggestionLocationState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOnMapDestinationMovingToSuggestionLocationState
import via.rider.statemachine.states.idle.SetOriginMovingToSuggestionLocationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.map.SetDestinationMapMovingState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToOriginCurrentLocationState
import via.rider.statemachine.states.idle.map.SetOnMapOriginMovingToCurrentLocationState
import via.rider.statemachine.states.idle.map.SetOriginMapMovingState
import via.rider.statemachine.states.idle.map.SetOriginMovingToCurrentLocationState
import via.rider.statemachine.states.idle.map.WaitingForMapMovingToPreviousOriginLocationState
import via.rider.statemachine.states.idle.poi.OriginOnMapPoiMarkerSelectedState
import via.rider.statemachine.states.idle.poi.OriginPoiMarkerSelectedState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressBackPressedState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressBackPressedState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.idle.suggestions.RequestingDestinationAddressAutoCompleteState
import via.rider.statemachine.states.idle.suggestions.RequestingDestinationAddressPlaceDetailsState
import via.rider.statemachine.states.idle.suggestions.RequestingOriginAddressAutoCompleteState
import via.rider.statemachine.states.idle.suggestions.RequestingOriginAddressPlaceDetailsState
import via.rider.statemachine.states.idle.suggestions.SetDestinationAfterProposalState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationSelectedState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginState
import via.rider.statemachine.states.idle.suggestions.SetOriginAfterProposalState
import via.rider.statemachine.states.idle.suggestions.SetOriginLastKnownLocationState
import via.rider.statemachine.states.idle.suggestions.UpdatePermittedAreasInClickToEditOriginAddressState
import via.rider.statemachine.states.interfaces.EditIdleAddressStateInterface
import via.rider.statemachine.states.interfaces.ManualSelectionStateInterface
import via.rider.statemachine.states.interfaces.MapMovingStateInterface
import via.rider.statemachine.states.interfaces.RefreshEmailVerificationStateInterface
import via.rider.statemachine.states.interfaces.SetOnMapInterface
import via.rider.statemachine.viewaction.HeightCalculationPayload
import via.rider.statemachine.viewaction.MapCameraUpdatePayload
import via.rider.util.AddressUtils
import via.rider.util.LocationProvider
import via.smvvm.ViewAction
import via.statemachine.Event
import via.statemachine.State
import via.statemachine.interfaces.SpecificStateChangeListener

/**
 * State-machine view model typed to the IdleState family. Most state-dependent getters resolve
 * through currentState with ifStateReturnOrElse or resolveInterfaceState and return a fixed
 * fallback when the current state is not of the expected kind.
 */
public class AddressesViewModel(
    application: Application,
    updateMapPaddingInteractor: MapCameraMover
) : ViaRiderStateMachineViewModel<IdleState<*>>(application) {

    /**
     * Used only by onSheetStateChanged, which reports a map height on every sheet state change.
     */
    private val mapCameraMover = updateMapPaddingInteractor

    /** The map of the screen; the map screen hands it over when it binds its view models. */
    var mapView: CustomMapView? = null
    private val appSettings = ManagerEntryPoint.getManagerFor()
    private val mapMainDependencies = AppEntryPoint.getInstance().getMapMainDependencies()
    private val locationSelectionSource = AppEntryPoint.getInstance().getMapActivityController()
    private val readyForBookingUseCase = AppEntryPoint.getInstance().getReadyForBookingStateUseCase()
    private val proposalFlowHelperRepository = ProposalFlowHelperModule.createRepository(application)
    private val accessibilityVisibilityHelper = AccessibilityEntryPoint.getVisibilityHelper(application)

    private val accountDataSource = AccountDataSource.get()

    private val poiTypesCache = PoiEntryPoint.getEntryPoint().getPoiTypesLocalRepository()
    private val poiRemoteDataSource = PoiEntryPoint.getEntryPoint().getPoiRepository()
    private val isLiveServer = ManagerEntryPoint.getManagerFor().isLiveServer
    /**
     * Starts as null and receives the POI page of every suggestion search that completes without
     * an exception.
     */
    private val poiSuggestionsFlow = MutableStateFlow<PagedResult<List<POISearchModel>>?>(null)
    private val drawerRouter = DrawerRouterProvider.getDrawerRouter(application)

    /**
     * Eagerly started with an initial value of false, so it reads false until the location state
     * emits. onStateChanged reads its current value to decide whether a SetOriginState transition
     * may move the camera.
     */
    private val readyStateFlow: StateFlow<Boolean> =
        AddressesViewModelSpecialInlinedMapClosure(readyForBookingUseCase.getLocationState())
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Written only by the search that init starts, which is the one call passing
     * isPreDefinedSuggestedPois as true.
     */
    private val predefinedSuggestedPoisRepository = PredefinedSuggestedPoisModuleEntryPoint
        .getPredefinedSuggestedPoisModuleEntryPoint()
        .predefinedSuggestedPoisRepository

    /**
     * getAnimatedVisibility runs here during construction and reads drawerRouter. It therefore
     * depends on drawerRouter being declared above this property. Moving this line earlier would
     * make it read an uninitialized field.
     */
    public val addressesVisibility: MutableLiveData<AnimatedVisibility> = MutableLiveData(getAnimatedVisibility())
    /**
     * Kept through setBottomButtonsViewModel. The methods shown here never read it.
     */
    private var bottomButtonsViewModel: MutableLiveData<IdleBottomButtonsViewModel>? = null
    /**
     * Set through setCameraAnimationObserver and used only when the state machine waits for the
     * map to return to the previous origin.
     */
    private var cameraAnimationObserver: Observer<CameraAnimationParams?>? = null
    /**
     * Holds the latest suggestion search so a new call to fetchAddressSuggestions can cancel it.
     * The two lookups it awaits run outside it.
     */
    private var addressSuggestionsJob: Job? = null

    /**
     * Runs after all property initializers above, so every dependency the launched collectors use
     * already exists.
     */
    init {
        viewModelScope.launch {
            // Each drawer visibility emission is handed to ReadyStateCollector together with this
            // view model until viewModelScope is cancelled.
            drawerRouter.isDrawerVisibleFlow().collect(ReadyStateCollector(this@AddressesViewModel))
        }
        viewModelScope.launch {
            // Initial search with an empty query. It uses DROPOFF on a live server and PICKUP
            // otherwise. With no edit payload the current input text resolves to "", which equals
            // the query, so these results reach the state machine.
            fetchAddressSuggestions(
                "",
                if (appSettings.isLiveServer) AddressType.DROPOFF else AddressType.PICKUP,
                true
            )
        }
        notifyStateMachineOnAddressResolved()
    }

    fun setBottomButtonsViewModel(data: MutableLiveData<IdleBottomButtonsViewModel>?) {
        bottomButtonsViewModel = data
    }

    /**
     * Returns this so the call can be chained after construction. Passing null makes
     * notifyCameraAnimation a no-op.
     */
    fun setCameraAnimationObserver(observer: Observer<CameraAnimationParams?>?): AddressesViewModel {
        cameraAnimationObserver = observer
        return this
    }

    /**
     * Comes from the idle payload. Outside idle states it comes from a fresh default payload.
     */
    private val cameraZoomLevel: Float?
        get() = idlePayload.cameraZoomLevel

    /**
     * True for SetOriginState and for any of its subclasses.
     */
    public val isSetOriginStateActive: Boolean
        get() {
            val currentState = currentState
            return currentState is SetOriginState
        }

    /**
     * GONE whenever the current state is not an IdleState. Otherwise it depends on email
     * verification and on the set-origin button.
     */
    public val emailVerificationVisibility: Int
        get() = ifStateReturnOrElse(
            IdleState::class.java,
            { emailWarningVisibility() },
            View.GONE
        )

    /**
     * Yields false when the current state matches RefreshEmailVerificationStateInterface and true
     * otherwise. This hides the refresh control while a refresh state is active.
     */
    public fun isRefreshEmailVerificationVisible(): Boolean {
        return resolveInterfaceState(
            RefreshEmailVerificationStateInterface::class.java,
            { false },
            true
        )
    }

    /**
     * Null outside idle states and whenever the account, its verification state or the warning
     * title is missing.
     */
    public val emailWarningTitle: String?
        get() = ifStateReturnOrElse(
            IdleState::class.java,
            { getCityEmailWarningTitle() },
            null
        )

    /**
     * Addresses are shown unless the current state is a set-on-map or map-moving state. The other
     * payload fields are constants.
     */
    public fun calculateHeightView() {
        val isShowAddress = !ObjectUtils.isInstanceOfAny(
            currentState,
            SetOnMapInterface::class.java,
            MapMovingStateInterface::class.java
        )
        dispatchViewAction(
            ViewAction(
                "calculate_height_view_action",
                HeightCalculationPayload(
                    0,
                    isShowAddress,
                    false,
                    false
                )
            )
        )
    }

    /**
     * Each step of the account chain may be null, and a null at any step produces a null title.
     */
    private fun getCityEmailWarningTitle(): String? {
        val response = accountDataSource.data.value
        val account = response?.getRiderAccount()

        val verificationState = account?.getEmailVerificationState()
        val warnTitle = if (verificationState != null) {
            verificationState.getWarningTitle()
        } else {
            null
        }

        return warnTitle
    }

    /**
     * Builds a new ViaLatLng and leaves the argument unchanged. A null input gives null.
     */
    private fun roundLatLng(latLng: ViaLatLng?): ViaLatLng? {
        if (latLng == null) return null
        val rounded = ViaLatLng()
        rounded.setLat(roundCoordinate(latLng.getLat()))
        rounded.setLng(roundCoordinate(latLng.getLng()))
        return rounded
    }

    /**
     * Rounds half up to 5 decimals by way of the double's decimal string. For example, 32.085345
     * becomes 32.08535 and 32.0853449 becomes 32.08534. The parameter is used for longitudes as
     * well.
     */
    private fun roundCoordinate(lat: Double): Double {
        return BigDecimal.valueOf(lat).setScale(5, RoundingMode.HALF_UP).toDouble()
    }

    /**
     * Missing account data makes state null, and null is not NOT_VERIFIED, so the warning stays
     * GONE. It is VISIBLE only when the email is unverified and isSetOriginButtonVisible is true.
     */
    private fun emailWarningVisibility(): Int {
        val response = accountDataSource.data.value
        val account = response?.getRiderAccount()
        val verificationState = account?.getEmailVerificationState()
        val state = verificationState?.getState()
        val isEmailNotVerified = state == VerificationState.NOT_VERIFIED
        if (!isEmailNotVerified || !isSetOriginButtonVisible()) return View.GONE
        return View.VISIBLE
    }

    /**
     * The order of checks decides the result. An open drawer hides the addresses in every state.
     * In idle states, visible help and support actions hide them. Otherwise the state's own
     * addressesViewVisibility applies. Non-idle states hide them.
     */
    internal fun getAnimatedVisibility(): AnimatedVisibility {
        if (drawerRouter.isDrawerVisible()) {
            return AnimatedVisibility.ANIMATE_GONE
        }
        val visible = ifStateReturnOrElse(
            IdleState::class.java,
            {
                if (currentState.payload.corePayload.isHelpSupportActionsVisible) {
                    AnimatedVisibility.ANIMATE_GONE
                } else {
                    currentState.addressesViewVisibility
                }
            },
            AnimatedVisibility.ANIMATE_GONE
        )
        logger.debug("getAnimatedVisibility $visible")
        // Throws if the resolved visibility is null, for example if an idle state's
        // addressesViewVisibility is null.
        return visible!!
    }

    /**
     * Outside idle states this returns a new default IdleStatePayload on every read. Values read
     * from it then come from that default rather than from any state.
     */
    private val idlePayload: IdleStatePayload
        get() = ifStateReturnOrElse(IdleState::class.java, { castIdlePayload(it) }, IdleStatePayload(CorePayload()))

    /**
     * Throws ClassCastException if an IdleState carries a payload of another type.
     */
    private fun castIdlePayload(castState: IdleState<*>): IdleStatePayload {
        return castState.payload as IdleStatePayload
    }

    /**
     * Only hides the keyboard. The click causes no state-machine event here.
     */
    public fun onSearchViewClick(view: View?) {
        if (view != null) {
            KeyboardUtils.hideKeyboard(view.context, view)
        }
    }

    /**
     * Expanding the visible address sheet marks the proposal accepted, and collapsing it clears
     * the flag. Other sheet states leave the flag unchanged but still trigger a map height update.
     */
    public fun onSheetStateChanged(state: Int) {
        if (state == BottomSheetBehavior.STATE_EXPANDED && addressesVisibility.value === AnimatedVisibility.ANIMATE_VISIBLE) {
            proposalFlowHelperRepository.proposalAccepted = true
        }
        if (state == BottomSheetBehavior.STATE_COLLAPSED && addressesVisibility.value === AnimatedVisibility.ANIMATE_VISIBLE) {
            proposalFlowHelperRepository.proposalAccepted = false
        }
        logger.debug("Sending UpdateMapPaddingEvent in state: $state")
        mapCameraMover.notifyMapHeight(-1)
        // Passes the raw BottomSheetBehavior state on every change, including the states that
        // leave the proposal flag untouched.
        accessibilityVisibilityHelper.setVisibilityState(state)
    }

    /**
     * Dispatches a payload-less builder directly on stateMachine rather than through
     * dispatchEventWithoutPayload.
     */
    public fun onPlusOneTypesChanged() {
        stateMachine.dispatch(
            Event.Builder(
                ClickIdleChangePlusOneTypesDoneEvent::class.java
            )
        )
    }

    /**
     * The view argument is ignored.
     */
    public fun onRefreshEmailClicked(view: View?) {
        dispatchEventWithoutPayload(ClickRefreshEmailVerificationEvent::class.java)
    }

    override fun onStateChanged(
        newState: State<*>,
        previousState: State<*>,
        stateChangeType: SpecificStateChangeListener.StateChangeType
    ) {
        super.onStateChanged(newState, previousState, stateChangeType)

        // Refreshed on every transition, including those that the branches below ignore.
        addressesVisibility.value = getAnimatedVisibility()
        // Zoom used when no zoom level can be resolved
        val defaultZoom = 17.0f

        // The first chain handles three cases in order. Entering an edit state from a set, map,
        // manual-selection or POI-marker state only logs. A back-pressed edit state only logs.
        // Everything else goes to request and camera handling. Edit transitions therefore never
        // start a lookup here.
        if (
            isCurrentState(EditOriginAddressState::class.java) &&
            (isPreviousState(SetOriginState::class.java) || ObjectUtils.isInstanceOfAny(
                previousState,
                SetDestinationState::class.java,
                SetOnMapInterface::class.java,
                ManualSelectionStateInterface::class.java,
                UpdatePermittedAreasInClickToEditOriginAddressState::class.java,
                OriginPoiMarkerSelectedState::class.java,
                OriginOnMapPoiMarkerSelectedState::class.java
            )) ||
            isCurrentState(EditDestinationAddressState::class.java) &&
            (isPreviousState(SetDestinationState::class.java)
                    || ObjectUtils.isInstanceOfAny(
                previousState,
                SetOriginState::class.java,
                OriginPoiMarkerSelectedState::class.java,
                SetOnMapInterface::class.java,
                ManualSelectionStateInterface::class.java,
                OriginOnMapPoiMarkerSelectedState::class.java
            ))
        ) {
            logger.debug("Expanding bottomSheet")
        } else if (isCurrentState(EditOriginAddressBackPressedState::class.java) || isCurrentState(
                EditDestinationAddressBackPressedState::class.java
            )
        ) {
            logger.debug("Collapsing bottomSheet")
        } else if (
            newState.javaClass != SetOnMapOriginState::class.java
            && newState !is SetOnMapDestinationSelectedState
            && newState.javaClass != SetOnMapDestinationState::class.java
            && (
                newState.javaClass != SetOriginState::class.java
                || (
                    previousState.javaClass != SetOriginMapMovingState::class.java
                    && previousState.javaClass != SetOriginMovingToCurrentLocationState::class.java
                    && previousState.javaClass != SetOnMapOriginMovingToCurrentLocationState::class.java
                )
            )
            && newState.javaClass != SetOnMapOriginState::class.java
            && (
                !isCurrentState(SetDestinationState::class.java)
                || (
                    previousState.javaClass != SetDestinationMapMovingState::class.java
                    && previousState !is SetDestinationMovingToOriginCurrentLocationState
                )
            )
            && (
                !isCurrentState(SetDestinationState::class.java)
                || (
                    previousState.javaClass != SetDestinationMapMovingState::class.java
                    && previousState.javaClass != SetOnMapDestinationState::class.java
                )
            )
        ) {
            if (newState.javaClass == RequestingOriginAddressAutoCompleteState::class.java) {
                // The query is the origin text from the edit payload, or "" when the state does
                // not match EditIdleAddressStateInterface.
                val query = resolveInterfaceState(
                    EditIdleAddressStateInterface::class.java,
                    { (it.statePayload as EditIdleAddressStatePayload).originAddressInputText },
                    ""
                )
                fetchAddressSuggestions(query, AddressType.PICKUP)
            } else if (newState.javaClass == RequestingDestinationAddressAutoCompleteState::class.java) {
                val query = resolveInterfaceState(
                    EditIdleAddressStateInterface::class.java,
                    { (it.statePayload as EditIdleAddressStatePayload).destinationAddressInputText },
                    ""
                )
                fetchAddressSuggestions(query, AddressType.DROPOFF)
            } else if (isCurrentState(RequestingOriginAddressPlaceDetailsState::class.java)) {
                // A null suggestion, or one without a placeId, makes fetchPlaceDetails return
                // without dispatching anything.
                val suggestion = resolveInterfaceState(
                    EditIdleAddressStateInterface::class.java,
                    { (it.statePayload as EditIdleAddressStatePayload).selectedOriginSuggestion },
                    null
                )
                fetchPlaceDetails(suggestion)
            } else if (newState.javaClass == RequestingDestinationAddressPlaceDetailsState::class.java) {
                val suggestion = resolveInterfaceState(
                    EditIdleAddressStateInterface::class.java,
                    { (it.statePayload as EditIdleAddressStatePayload).selectedDestinationSuggestion },
                    null
                )
                fetchPlaceDetails(suggestion)
            } else if (isCurrentState(WaitingForMapMovingToPreviousOriginLocationState::class.java)) {
                // This move goes through the camera observer with animation and the default zoom,
                // not through a map_camera_update_action. Nothing happens if the origin has no
                // coordinates.
                val result = locationSelectionSource.originSelection?.latLng?.googleStyleLatLng
                if (result != null) {
                    val camPayload = CameraAnimationParams().addLocation(result)
                        .setAnimate(true)
                        .setZoom(defaultZoom)
                    notifyCameraAnimation(camPayload)
                }
            } else if (
                isCurrentState(SetOriginMovingToSuggestionLocationState::class.java)
                || isCurrentState(SetDestinationMovingToSuggestionLocationState::class.java)
                || isCurrentState(SetOnMapDestinationMovingToSuggestionLocationState::class.java)
            ) {
                // Hides the keyboard before the camera starts moving to the picked suggestion.
                dispatchViewAction(ViewAction("set_keyboard_visibility_action", false))

                // Only the origin state reads the origin selection. Both destination moving states
                // read the destination selection.
                val location = if (isCurrentState(SetOriginMovingToSuggestionLocationState::class.java)) {
                    locationSelectionSource.originSelection
                } else {
                    locationSelectionSource.destinationSelection
                }

                val latLng = location?.latLng?.googleStyleLatLng
                if (latLng != null) {
                    val cameraPositionBuilder = CameraPosition.Builder().target(latLng)
                    // The zoom comes from the new state's payload, or 17 when it cannot be
                    // resolved.
                    val zoom: Float = resolveOrDefault(
                        { (newState.payload as IdleStatePayload).cameraZoomLevel },
                        defaultZoom
                    )
                    val cameraPositionPayload = cameraPositionBuilder.zoom(zoom).build()
                    // The camera update itself always targets zoom 17. The resolved zoom travels
                    // only in the finish and cancel event payloads, which are handed back to the
                    // state machine when the move ends. This is the only camera update here that
                    // passes the extra 400 argument.
                    val cameraUpdatePayload = MapCameraUpdatePayload(
                        CameraUpdateFactory.newCameraPosition(
                            CameraPosition.Builder().target(latLng).zoom(
                                17.0f
                            ).build()
                        ),
                        ViaLatLng(latLng),
                        Event.Builder(MapMoveFinishedEvent::class.java).setPayload(
                            cameraPositionPayload
                        ),
                        Event.Builder(MapMoveCanceledEvent::class.java).setPayload(
                            cameraPositionPayload
                        ),
                        400
                    )
                    dispatchViewAction(ViewAction("map_camera_update_action", cameraUpdatePayload))
                }
            }
        }

        // Independent of the first chain, so a transition may match both chains. After a proposal,
        // or with the last known location, the camera moves to the origin, never to the
        // destination.
        if (
            isCurrentState(SetDestinationAfterProposalState::class.java)
            || isCurrentState(SetOriginAfterProposalState::class.java)
            || isCurrentState(SetOriginLastKnownLocationState::class.java)
        ) {
            // Snapshot of the idle payload so the zoom lambda does not re-resolve the getter.
            val idlePayload = idlePayload
            val location = locationSelectionSource.originSelection
            val latLng = location?.latLng?.googleStyleLatLng
            if (latLng != null) {
                val cameraPositionBuilder = CameraPosition.Builder().target(latLng)
                val zoom: Float = resolveOrDefault(
                    { idlePayload.cameraZoomLevel },
                    defaultZoom
                )

                val cameraPositionPayload = cameraPositionBuilder.zoom(zoom).build()
                val cameraUpdatePayload = MapCameraUpdatePayload(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition.Builder().target(latLng)
                            .zoom(17.0f).build()
                    ),
                    ViaLatLng(latLng),
                    Event.Builder(MapMoveFinishedEvent::class.java).setPayload(
                        cameraPositionPayload
                    ),
                    Event.Builder(MapMoveCanceledEvent::class.java).setPayload(
                        cameraPositionPayload
                    )
                )
                dispatchViewAction(ViewAction("map_camera_update_action", cameraUpdatePayload))
            }
        } else if (isCurrentState(
                SetOriginState::class.java
            ) || isCurrentState(
                SetDestinationState::class.java
            )
        ) {
            // Coming back from the passenger-type change flow restores the pickup and dropoff
            // bottom view.
            if (ObjectUtils.isInstanceOfAny(
                    previousState,
                    IdleChangePlusOneTypesState::class.java,
                    IdleChangePlusOneTypesErrorDialogState::class.java
                )
            ) {
                dispatchViewAction(
                    ViewAction(
                        "show_address_bottom_view_action",
                        AddressBottomView.ViewType.PICKUP_DROPOFF
                    )
                )
            }
            // Runs only while the ready state reads false. Despite the log text, the only action
            // is the origin camera move below.
            if (!readyStateFlow.value) {
                logger.debug("Collapsing bottomSheet")
                if (isCurrentState(SetOriginState::class.java)) {
                    val locationSelection = locationSelectionSource.originSelection?.latLng
                    val mapCurrentLocation = mapMainDependencies.latLng.value
                    // Moves only when both points exist and differ after rounding. For example,
                    // 32.085341 and 32.085344 both round to 32.08534, so the map stays put.
                    if (locationSelection != null
                        && mapCurrentLocation != null
                        && isLocationChanged(locationSelection, mapCurrentLocation)
                    ) {
                        logger.debug(
                            "Origin location $locationSelection is not as map current location $mapCurrentLocation. Move map to new location")
                        val latLng = locationSelection.googleStyleLatLng
                        val cameraPositionBuilder = CameraPosition.Builder().target(latLng)
                        val zoom: Float =
                            resolveOrDefault({ cameraZoomLevel }, defaultZoom)
                        val cameraPositionPayload = cameraPositionBuilder.zoom(
                            zoom
                        ).build()
                        val cameraUpdatePayload = MapCameraUpdatePayload(
                            CameraUpdateFactory.newCameraPosition(
                                CameraPosition.Builder()
                                    .target(latLng)
                                    .zoom(
                                        17.0f
                                    ).build()
                            ),
                            ViaLatLng(latLng),
                            Event.Builder(
                                MapMoveFinishedEvent::class.java
                            ).setPayload(cameraPositionPayload),
                            Event.Builder(
                                MapMoveCanceledEvent::class.java
                            ).setPayload(cameraPositionPayload)
                        )
                        dispatchViewAction(ViewAction("map_camera_update_action", cameraUpdatePayload))
                    }
                }
            }
        } else if (isCurrentState(IdleChangePlusOneTypesState::class.java)) {
            dispatchViewAction(
                ViewAction(
                    "show_address_bottom_view_action",
                    AddressBottomView.ViewType.CHANGE_PASSENGERS
                )
            )
        }
    }

    /**
     * True when the idle payload's bottom sheet is collapsed. Outside idle states the default
     * payload is checked.
     */
    private val isSetOriginState: Boolean
        get() = idlePayload.corePayload.bottomSheetState == BottomSheetBehavior.STATE_COLLAPSED

    /**
     * A no-op until setCameraAnimationObserver has supplied an observer.
     */
    private fun notifyCameraAnimation(camPayload: CameraAnimationParams) {
        cameraAnimationObserver?.onChanged(camPayload)
    }

    /**
     * Two collectors are launched for the view model's lifetime. distinctUntilChanged drops
     * repeats of an equal address and filterNotNull ignores cleared values. Each remaining address
     * goes to its collector with this view model.
     */
    private fun notifyStateMachineOnAddressResolved() {
        viewModelScope.launch {
            locationSelectionSource.originAddressFlow.distinctUntilChanged().filterNotNull()
                .collect(OriginAddressCollector(this@AddressesViewModel))
        }

        viewModelScope.launch {
            locationSelectionSource.destinationAddressFlow.distinctUntilChanged().filterNotNull()
                .collect(DestinationAddressCollector(this@AddressesViewModel))
        }
    }

    /**
     * The suppression covers the experimental getCompleted calls below.
     */
    @Suppress("OPT_IN_USAGE")
    private fun fetchAddressSuggestions(
        query: String, addressType: AddressType, isPreDefinedSuggestedPois: Boolean = false
    ) {
        // Cancelling the previous job during its delay drops that search entirely. Typing "a" and
        // then "ab" within 400 ms searches only "ab". A job already awaiting its lookups stops
        // waiting and dispatches nothing.
        addressSuggestionsJob?.cancel()
        addressSuggestionsJob = viewModelScope.launch {
            // Debounce before searching
            delay(400)

            // Suspends until LocationCallback2 resumes the continuation. Cancelling the job during
            // the wait cancels the suspension.
            val latLng: ViaLatLng? = suspendCancellableCoroutine { cont ->
                LocationProvider.getInstance().requestLastLocation(LocationCallback2(cont))
            }

            // Both lookups are started on viewModelScope rather than inside this job. Cancelling
            // addressSuggestionsJob stops the await, but the geocode and POI requests keep running
            // to completion.
            val addressesDeferred = viewModelScope.async(
                block = AddressesViewModelFetchAddressSuggestionsGoogleResultClosure1x1(
                    addressType, latLng, this@AddressesViewModel, query
                )
            )
            // Loaded once per search and shared with the POI mapping so every result is typed from
            // the same map.
            val poiTypesMap = poiTypesCache.mapByTypeId()
            val poisDeferred = viewModelScope.async(
                block = AddressesViewModelFetchAddressSuggestionsPoiResultClosure1x1(
                    this@AddressesViewModel, query, poiTypesMap, latLng
                )
            )
            try {
                // awaitAll fails as soon as either lookup fails. Cancellation is rethrown so the
                // job ends as cancelled. Any other error is logged and the search ends without
                // emitting or dispatching anything.
                awaitAll(addressesDeferred, poisDeferred)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                ExceptionHandlerWrapper.getInstance().logException(e)
                return@launch
            }
            // getCompleted cannot throw here, because awaitAll returned normally and both
            // deferreds have finished.
            val geocodeAddresses = addressesDeferred.getCompleted()
            val pagedResult = poisDeferred.getCompleted()
            poiSuggestionsFlow.emit(pagedResult)
            // A null POI page stores an empty predefined list rather than leaving the old one.
            if (isPreDefinedSuggestedPois) {
                predefinedSuggestedPoisRepository.setPredefinedSuggestedPois(pagedResult?.result ?: emptyList())
            }
            handleAddressSuggestions(query, geocodeAddresses, pagedResult, addressType)
        }
    }

    /**
     * Bridges the callback-based geocoder into a suspend call, passing the current city info so
     * results are tied to the active city. The result may be null.
     */
    internal suspend fun requestGeocodeAddresses(
        query: String?,
        addressType: AddressType?,
        latLng: ViaLatLng?
    ): ArrayList<Address>? = suspendCancellableCoroutine { cont ->
        AddressUtils.geocodeAddress(
            getApplication<Application>(),
            query,
            getRepositoriesContainer().cityRepository.getCurrentCityInfo(),
            AddressListCallback(cont),
            addressType,
            latLng
        )
    }

    /**
     * Only page 0 is ever requested. The page number, total pages and search location are kept in
     * the result alongside the mapped models.
     */
    internal suspend fun getPagedPoiSuggestions(
        query: String?,
        poiTypesMap: Map<String, PlaceTypeConfiguration>,
        latLng: ViaLatLng?
    ): PagedResult<List<POISearchModel>>? {
        val firstPage = 0
        val poiSearchResponse = fetchPoiPage(query, firstPage, latLng)
        val poiSearchModelList = mapPoiObjects(poiSearchResponse, poiTypesMap)
        return PagedResult(
            poiSearchModelList,
            poiSearchResponse.pageNum,
            poiSearchResponse.pageTotal,
            latLng
        )
    }

    private suspend fun fetchPoiPage(
        query: String?,
        pageNum: Int,
        latLng: ViaLatLng?
    ): GetPoiResponse {
        // Throws if no locale can be resolved for the application.
        val locale = LocaleUtils.getLocale(getApplication<Application>())!!
        // Requests 20 results per page. A null query is sent as an empty term list, and any other
        // query as a one-element list.
        return poiRemoteDataSource.searchPois(
            locale,
            20,
            pageNum,
            listOfNotNull(query),
            latLng
        )
    }

    private fun mapPoiObjects(
        poiResponse: GetPoiResponse,
        poiTypesMap: Map<String, PlaceTypeConfiguration>
    ): List<POISearchModel> {
        val poiObjects = poiResponse.poiObjects
        // A response without POI objects yields an empty list rather than null.
        if (poiObjects == null) return emptyList()

        // Each POI is mapped inside runCatching, so one object that fails to map does not discard
        // the others.
        val mappedResults = poiObjects.map { poiObject ->
            runCatching {
                PoiSearchMapper.toSearchModel(
                    poiTypesMap,
                    poiObject
                )
            }
        }
        // The failures are passed to logFailures and the successes kept. A null from the chain
        // becomes an empty list.
        return mappedResults.logFailures()
            ?.getSuccessValues()
            ?: emptyList()
    }

    /**
     * Geocoded addresses and POIs are delivered together in one payload. A null POI result
     * contributes an empty list.
     */
    private fun handleAddressSuggestions(
        query: String,
        addressesList: ArrayList<Address>?,
        poiResult: PagedResult<List<POISearchModel>>?,
        addressType: AddressType
    ) {
        val payload = AddressSuggestionResponseEventPayload(
            query,
            addressesList,
            poiResult?.result ?: emptyList(),
            addressType
        )
        // Outside edit states editAddressPayload is null and the compared text becomes "". Only an
        // empty query is then delivered.
        val currentState = this.currentState
        val idleState = currentState as? IdleState<*>
        val idlePayload = idleState?.payload
        val editAddressPayload = idlePayload as? EditIdleAddressStatePayload
        // Only deliver results that still match the text being edited
        when (addressType) {
            AddressType.PICKUP -> {
                val currentText =
                    editAddressPayload?.originAddressInputText ?: ""
                // Stale results are dropped. If the query was "ab" but the field now reads "abc",
                // no event is sent and the newer search delivers instead.
                if (currentText == query) {
                    dispatchEventWithPayload(
                        OriginAddressSuggestionsResponseEvent::class.java,
                        payload
                    )
                }
            }

            AddressType.DROPOFF -> {
                val currentText =
                    editAddressPayload?.destinationAddressInputText ?: ""
                if (currentText == query) {
                    dispatchEventWithPayload(
                        DestinationAddressSuggestionsResponseEvent::class.java, payload
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * True only in idle states whose payload reports a collapsed bottom sheet. Throws if the
     * resolved value is null.
     */
    public fun isSetOriginButtonVisible(): Boolean {
        val result = ifStateReturnOrElse(IdleState::class.java, { this.isSetOriginState }, false)
        return result!!
    }

    // Compares both locations rounded to 5 decimal places
    private fun isLocationChanged(
        locationSelection: ViaLatLng,
        mapCurrentLocation: ViaLatLng
    ): Boolean {
        // Compares two newly built ViaLatLng objects with !=, so the result depends on how
        // ViaLatLng defines equals.
        val roundedSelection = roundLatLng(locationSelection)
        return roundLatLng(mapCurrentLocation) != roundedSelection
    }

    private fun fetchPlaceDetails(suggestion: SerializableSuggestion?) {
        // Null suggestions and empty place ids send no response event at all.
        if (suggestion != null && !TextUtils.isEmpty(suggestion.placeId)) {
            AddressUtils.fetchPlaceDetails(
                getApplication<Application>(),
                suggestion,
                object : AddressUtils.SuggestionCallback {
                    // A successful lookup dispatches the resolved suggestion as the event payload.
                    override fun onSuggestion(addressSuggestion: SerializableSuggestion) {
                        dispatchEventWithPayload(
                            AddressPlaceDetailsResponseEvent::class.java, addressSuggestion
                        )
                    }

                    // On failure the error is logged and the same response event is dispatched
                    // without a payload, so the state machine gets a response whether the lookup
                    // succeeds or fails.
                    override fun onError(exception: Throwable) {
                        ExceptionHandlerWrapper.getInstance().logException(exception)
                        dispatchEventWithoutPayload(
                            AddressPlaceDetailsResponseEvent::class.java
                        )
                    }
                })
        }
    }

    companion object {

        /**
         * One logger shared by every instance. getAnimatedVisibility uses it during construction,
         * which works because companion members exist before any instance.
         */
        private val logger: ViaLogger = ViaLogger.getLogger(AddressesViewModel::class.java)
    }
}
