/*
 * Reacts to booking-screen events while the rider is in one of the idle (origin/destination
 * selection) states, and returns the state the machine should move to. Each handler reads the
 * payload carried by the incoming state, usually as an IdleStatePayload, changes fields on it in
 * place and hands that same payload object to a freshly built state through
 * stateMachine.buildState or the inherited buildState helper. Because the payload is shared rather
 * than copied here, a value written before the next state is chosen, such as the map location or
 * passenger count, travels with whichever state is returned. Collaborators come in through the
 * constructor with defaults drawn from app-wide entry points, so callers may pass only the state
 * machine.
 */
package via.rider.statemachine.eventhandlers

import via.rider.AppEntryPoint
import via.rider.ViaRiderApplication
import via.rider.features.polygons.OriginPolygonResolver
import via.rider.features.polygons.PolygonSelector
import via.rider.features.service_area.module.PolygonsUpdateDelegateModule
import via.rider.features.service_area.module.PolygonsUseCaseModule
import via.rider.features.service_area.usecase.LocationServicePolygonResolver
import via.rider.features.service_area.usecase.RoutePermissionEntryPoint
import via.rider.features.service_area.usecase.UpdatePolygonBlockerByOriginLocationUseCase
import via.rider.features.service_area.viewmodel.PolygonsViewModelState
import via.rider.features.booking_flow.usecases.statemachine.migration.RideBookingEvent
import via.rider.features.booking_flow.usecases.statemachine.migration.UnitPayloadEvent
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.infra.utils.ObjectUtils
import via.rider.statemachine.events.activity.ClickActivityBackButtonEvent
import via.rider.statemachine.events.activity.KeyboardVisibilityChangeEvent
import via.rider.statemachine.events.idle.AddressPlaceDetailsResponseEvent
import via.rider.statemachine.events.idle.CameraInZoneChangedEvent
import via.rider.statemachine.events.idle.ClickClearDestinationAddressInputEvent
import via.rider.statemachine.events.idle.ClickClearOriginAddressInputEvent
import via.rider.statemachine.events.idle.ClickDestinationAddressBubbleViewEvent
import via.rider.statemachine.events.idle.ClickDestinationAddressViewEvent
import via.rider.statemachine.events.idle.ClickDestinationOutOfZoneButtonEvent
import via.rider.statemachine.events.idle.ClickDestinationSuggestionEvent
import via.rider.statemachine.events.idle.ClickDestinationWhitelistSelectedEvent
import via.rider.statemachine.events.idle.ClickIdleAddPassengerEvent
import via.rider.statemachine.events.idle.ClickIdleChangePlusOneTypesDoneEvent
import via.rider.statemachine.events.idle.ClickIdleCurrentLocationButtonEvent
import via.rider.statemachine.events.idle.ClickIdleEnableLocationServicesDialogNegativeEvent
import via.rider.statemachine.events.idle.ClickIdleEnableLocationServicesDialogPositiveEvent
import via.rider.statemachine.events.idle.ClickIdleLocationButtonWithGpsTurnedOffEvent
import via.rider.statemachine.events.idle.ClickIdleRemovePassengerEvent
import via.rider.statemachine.events.idle.ClickManualSelectionDestinationListDialogCloseButtonEvent
import via.rider.statemachine.events.idle.ClickManualSelectionOriginListDialogCloseButtonEvent
import via.rider.statemachine.events.idle.ClickOriginAddressBubbleViewEvent
import via.rider.statemachine.events.idle.ClickOriginAddressViewEvent
import via.rider.statemachine.events.idle.ClickOriginOutOfZoneButtonEvent
import via.rider.statemachine.events.idle.ClickOriginSuggestionEvent
import via.rider.statemachine.events.idle.ClickOriginWhitelistSelectedEvent
import via.rider.statemachine.events.idle.ClickRefreshEmailVerificationEvent
import via.rider.statemachine.events.idle.ClickRefreshEmailVerificationFinishedEvent
import via.rider.statemachine.events.idle.ClickSearchDestinationAddressViewEvent
import via.rider.statemachine.events.idle.ClickSetDestinationEvent
import via.rider.statemachine.events.idle.ClickSetOnMapEvent
import via.rider.statemachine.events.idle.ClickSetOriginEvent
import via.rider.statemachine.events.idle.ClickSwapOriginAndDestinationEvent
import via.rider.statemachine.events.idle.DestinationAddressInputEditedEvent
import via.rider.statemachine.events.idle.DestinationAddressSuggestionsResponseEvent
import via.rider.statemachine.events.idle.DestinationGeocodeAddressResponseEvent
import via.rider.statemachine.events.idle.DestinationSuggestionsWithDetailsEvent
import via.rider.statemachine.events.idle.DropoffSuggestionClickEvent
import via.rider.statemachine.events.idle.DropoffSuggestionManualSelectionClickEvent
import via.rider.statemachine.events.idle.HomeTimeslotsErrorEvent
import via.rider.statemachine.events.idle.IdlePlusOneTypesErrorEvent
import via.rider.statemachine.events.idle.MapMoveToDropoffSuggestionFinishedEvent
import via.rider.statemachine.events.idle.NewPoiPageEvent
import via.rider.statemachine.events.idle.OriginAddressInputEditedEvent
import via.rider.statemachine.events.idle.OriginAddressResponseEvent
import via.rider.statemachine.events.idle.OriginAddressSuggestionsResponseEvent
import via.rider.statemachine.events.idle.OriginSuggestionsWithDetailsEvent
import via.rider.statemachine.events.idle.PickupDropoffBottomStateChangedEvent
import via.rider.statemachine.events.idle.PickupDropoffBottomStateInitEvent
import via.rider.statemachine.events.idle.PoiSelectedEvent
import via.rider.statemachine.events.idle.ResetDestinationEvent
import via.rider.statemachine.events.idle.ResetOriginEvent
import via.rider.statemachine.events.idle.ShowOriginManualSelectionBeforeProposalEvent
import via.rider.statemachine.events.idle.SwapOriginAndDestinationFinishedEvent
import via.rider.statemachine.events.idle.UpdatedPermittedAreasAfterClickToEditOriginAddressEvent
import via.rider.statemachine.events.idle.UpdatedPermittedAreasAfterSelectedOriginAddressSuggestionEvent
import via.rider.statemachine.events.idle.UpdatedPermittedAreasInEditOriginAddressEvent
import via.rider.statemachine.events.legacy.LegacyResetDropoffEvent
import via.rider.statemachine.events.legacy.LegacyResetPickupEvent
import via.rider.statemachine.events.legacy.OnActivePersonaChangedEvent
import via.rider.statemachine.events.legacy.RefreshViewModelsFromLegacyEvent
import via.rider.statemachine.events.map.ClickCloseLineDetailsEvent
import via.rider.statemachine.events.map.ClickDismissPoiSelectionAnimationCanceledEvent
import via.rider.statemachine.events.map.ClickDismissPoiSelectionAnimationFinishedEvent
import via.rider.statemachine.events.map.ClickMapMarkerAnimationCanceledEvent
import via.rider.statemachine.events.map.ClickMapMarkerAnimationFinishedEvent
import via.rider.statemachine.events.map.ClickMapMarkerEvent
import via.rider.statemachine.events.map.ClickShowLineDetailsEvent
import via.rider.statemachine.events.map.MapMoveCanceledEvent
import via.rider.statemachine.events.map.MapMoveFinishedEvent
import via.rider.statemachine.events.map.MapMoveStartedEvent
import via.rider.statemachine.events.map.MapReadyEvent
import via.rider.statemachine.events.proposal.DeeplinkReceivedEvent
import via.rider.statemachine.events.proposal.preschedule.DestinationAddressPlaceDetailsRequestSentEvent
import via.rider.statemachine.events.proposal.preschedule.error.ClickHomeTimeslotsErrorDialogOkEvent
import via.rider.statemachine.events.toolbar.ChangePersonaErrorEvent
import via.rider.statemachine.events.toolbar.ChangePersonaRequestSent
import via.rider.statemachine.events.toolbar.ClickNegativeWavConfirmationEvent
import via.rider.statemachine.events.toolbar.ClickPositiveWavConfirmationEvent
import via.rider.statemachine.events.toolbar.ClickToolbarWavButtonEvent
import via.rider.statemachine.events.toolbar.PaymentMethodClickedEvent
import via.rider.statemachine.events.toolbar.PersonaChangeResponseEvent
import via.rider.statemachine.events.toolbar.ProfileSwitcherClickedEvent
import via.rider.statemachine.events.toolbar.WavToggleUpdateErrorEvent
import via.rider.statemachine.events.toolbar.WavToggleUpdateResponseEvent
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.payload.ProposalStatePayload
import via.rider.statemachine.states.idle.IdleChangePlusOneTypesState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.map.SetDestinationMapMovingState
import via.rider.statemachine.states.idle.map.SetOriginMapMovingState
import via.rider.statemachine.states.idle.map.WaitingForMapMovingToPreviousOriginLocationState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.idle.suggestions.RequestingDestinationAddressPlaceDetailsState
import via.rider.statemachine.states.idle.suggestions.RequestingOriginAddressPlaceDetailsState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationAfterOriginSetState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationMapMovingState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginAfterDestinationSetState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginMapMovingState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginState
import via.statemachine.State
import via.statemachine.StateMachine
import via.statemachine.annotations.AutoEventHandler

// Handles the events of the idle states listed below.
@AutoEventHandler(
    events = [
        KeyboardVisibilityChangeEvent::class,
        ClickActivityBackButtonEvent::class,
        OriginSuggestionsWithDetailsEvent::class,
        DestinationSuggestionsWithDetailsEvent::class,
        ClickOriginSuggestionEvent::class,
        ClickDestinationSuggestionEvent::class,
        ClickSetOriginEvent::class,
        ClickOriginAddressViewEvent::class,
        ClickDestinationAddressViewEvent::class,
        MapMoveStartedEvent::class,
        MapMoveFinishedEvent::class,
        MapMoveCanceledEvent::class,
        ResetOriginEvent::class,
        ResetDestinationEvent::class,
        ClickClearOriginAddressInputEvent::class,
        OriginAddressSuggestionsResponseEvent::class,
        DestinationAddressSuggestionsResponseEvent::class,
        ClickClearDestinationAddressInputEvent::class,
        OriginAddressInputEditedEvent::class,
        DestinationAddressInputEditedEvent::class,
        ClickIdleAddPassengerEvent::class,
        ClickIdleRemovePassengerEvent::class,
        OriginAddressResponseEvent::class,
        DestinationGeocodeAddressResponseEvent::class,
        PaymentMethodClickedEvent::class,
        ProfileSwitcherClickedEvent::class,
        ChangePersonaRequestSent::class,
        ChangePersonaErrorEvent::class,
        PersonaChangeResponseEvent::class,
        MapReadyEvent::class,
        ClickIdleCurrentLocationButtonEvent::class,
        DeeplinkReceivedEvent::class,
        CameraInZoneChangedEvent::class,
        HomeTimeslotsErrorEvent::class,
        ClickManualSelectionOriginListDialogCloseButtonEvent::class,
        ClickOriginWhitelistSelectedEvent::class,
        ClickSetDestinationEvent::class,
        ClickManualSelectionDestinationListDialogCloseButtonEvent::class,
        ClickDestinationWhitelistSelectedEvent::class,
        ClickMapMarkerAnimationFinishedEvent::class,
        ClickMapMarkerAnimationCanceledEvent::class,
        PoiSelectedEvent::class,
        DropoffSuggestionClickEvent::class,
        DropoffSuggestionManualSelectionClickEvent::class,
        MapMoveToDropoffSuggestionFinishedEvent::class,
        ClickMapMarkerEvent::class,
        PickupDropoffBottomStateChangedEvent::class,
        ClickSetOnMapEvent::class,
        DestinationAddressPlaceDetailsRequestSentEvent::class,
        AddressPlaceDetailsResponseEvent::class,
        ClickOriginAddressBubbleViewEvent::class,
        ClickDestinationAddressBubbleViewEvent::class,
        ClickIdleChangePlusOneTypesDoneEvent::class,
        IdlePlusOneTypesErrorEvent::class,
        ClickSwapOriginAndDestinationEvent::class,
        SwapOriginAndDestinationFinishedEvent::class,
        OnActivePersonaChangedEvent::class,
        ClickOriginOutOfZoneButtonEvent::class,
        ClickDestinationOutOfZoneButtonEvent::class,
        ClickToolbarWavButtonEvent::class,
        ClickPositiveWavConfirmationEvent::class,
        ClickNegativeWavConfirmationEvent::class,
        WavToggleUpdateResponseEvent::class,
        WavToggleUpdateErrorEvent::class,
        ClickIdleLocationButtonWithGpsTurnedOffEvent::class,
        ClickIdleEnableLocationServicesDialogPositiveEvent::class,
        ClickHomeTimeslotsErrorDialogOkEvent::class,
        ClickIdleEnableLocationServicesDialogNegativeEvent::class,
        PickupDropoffBottomStateInitEvent::class,
        ClickDismissPoiSelectionAnimationFinishedEvent::class,
        ClickDismissPoiSelectionAnimationCanceledEvent::class,
        ShowOriginManualSelectionBeforeProposalEvent::class,
        UpdatedPermittedAreasInEditOriginAddressEvent::class,
        UpdatedPermittedAreasAfterSelectedOriginAddressSuggestionEvent::class,
        UpdatedPermittedAreasAfterClickToEditOriginAddressEvent::class,
        ClickRefreshEmailVerificationEvent::class,
        ClickRefreshEmailVerificationFinishedEvent::class,
        ClickSearchDestinationAddressViewEvent::class,
        RefreshViewModelsFromLegacyEvent::class,
        ClickShowLineDetailsEvent::class,
        ClickCloseLineDetailsEvent::class,
        LegacyResetDropoffEvent::class,
        LegacyResetPickupEvent::class,
        NewPoiPageEvent::class,
        RideBookingEvent::class,
        UnitPayloadEvent::class
    ]
)
class IdleEventHandler @JvmOverloads constructor(
    stateMachine: StateMachine,
    private val locationServicePolygonResolver: LocationServicePolygonResolver =
        LocationServicePolygonResolver(PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate()),
    private val polygonsViewModelState: PolygonsViewModelState? =
        PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate(),
    private val updatePolygonBlocker: UpdatePolygonBlockerByOriginLocationUseCase =
        UpdatePolygonBlockerByOriginLocationUseCase(
            AppEntryPoint.getInstance().cityServiceAreaUseCase,
            OriginPolygonResolver(),
            PolygonSelector(),
            PolygonsUseCaseModule
                .fromContext(ViaRiderApplication.getInstance())
                .serviceAreaPolygonsUseCase,
            PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate()
        ),
    private val heartBeatRepository: HeartBeatRepository =
        AppEntryPoint.getInstance().heartBeatRepository,
    private val mapActivityStateHolder: MapActivityStateHolder =
        AppEntryPoint.getInstance().mapActivityStateHolder,
    private val routePermissionEntryPoint: RoutePermissionEntryPoint = RoutePermissionEntryPoint.getInstance()
) : IdleStateEventHandler(stateMachine), RiderStateEventHandler {

    companion object {
        /**
         * Unchecked cast of the state's payload: a state carrying another payload type throws
         * ClassCastException, and a null payload also throws because the target type is non-null,
         * so callers must only pass states known to hold an IdleStatePayload.
         */
        fun getIdleStatePayload(state: State<*>): IdleStatePayload = state.payload as IdleStatePayload
    }

    // Either opens the plus-one types screen or adds one passenger directly, depending on a
    // feature toggle; the passenger count itself is only changed on the direct path.
    override fun handleClickIdleAddPassenger(
        state: State<*>,
        event: ClickIdleAddPassengerEvent
    ): State<*> {
        var newState: State<*>
        val payload = getIdleStatePayload(state)
        // With plus-one types enabled, the count is left alone and the same payload moves to
        // IdleChangePlusOneTypesState, where passenger types are chosen instead.
        if (repositoriesContainer.featureToggleRepository.isPlusOneTypesEnabled) {
            newState = stateMachine.buildState(
                State.builder(IdleChangePlusOneTypesState::class.java).setPayload(payload)
            )
        } else {
            val passengersCount = payload.passengersCount
            // Strict less-than keeps the count at or below the configured maximum: with a max of
            // 4, a count of 3 becomes 4, while a count of 4 leaves everything unchanged.
            if (passengersCount < repositoriesContainer.featureToggleRepository.maxAllowedPassengersCount) {
                val newPassengersCount = passengersCount + 1
                // The payload is updated before tracking and before the new state is built, so the
                // rebuilt state shows the new count; tracking receives the new value first and the
                // old value second, e.g. (4, 3).
                payload.passengersCount = newPassengersCount
                trackPassengerCountChanged(newPassengersCount, passengersCount)
                // Same state class with reuse of the last state switched off, so a new state
                // object carrying the updated payload is produced instead of the previous one
                // being reused.
                newState = stateMachine.buildState(
                    State.builder(state.javaClass).setPayload(payload).setReuseLastState(false)
                )
            } else {
                // At the cap, the incoming state object is returned as is and no tracking call is
                // made.
                newState = state
            }
        }
        return newState
    }

    // Stores whether the soft keyboard is open on the shared core payload and rebuilds the current
    // state class; it accepts both idle and proposal payloads, unlike handlers that call
    // getIdleStatePayload.
    override fun handleKeyboardVisibilityChange(
        state: State<*>,
        event: KeyboardVisibilityChangeEvent
    ): State<*> {
        val keyboardOpen = event.payload
        val payload = state.payload
        // Both payload kinds expose a corePayload holding the keyboard flag; any other payload
        // type yields null.
        val basePayload = if (payload is IdleStatePayload) {
            payload.corePayload
        } else if (payload is ProposalStatePayload<*>) {
            payload.corePayload
        } else {
            null
        }
        // With a null core payload the safe-call assignment is skipped, including the !! check on
        // the event value, yet the state is still rebuilt below; with a core payload present, a
        // null event payload throws.
        basePayload?.keyboardOpen = keyboardOpen!!
        // Rebuilds the same state class with the same payload object, which now carries the
        // updated flag.
        return buildState(state.javaClass, payload)
    }

    // Records the camera target on the payload, then picks a map-moving variant of the current
    // idle state, keeps the current state, or falls back to the machine's current state.
    override fun handleMapMoveStarted(state: State<*>, event: MapMoveStartedEvent): State<*> {
        // Editing states keep the current state while the map moves
        var newState: State<*> = state
        // The target's latitude and longitude are copied into a ViaLatLng so the payload holds the
        // app's own location type.
        val location = ViaLatLng(
            event.payload.target.latitude,
            event.payload.target.longitude
        )
        // Written before any branch is chosen, so even the branches that return the old state
        // object carry the new currentMapLocation, because the payload is mutated in place.
        val payload = getIdleStatePayload(state)
        payload.currentMapLocation = location
        // Waiting for the map to return to the previous origin: rebuilt as the same waiting state
        // with reuse off rather than switching to a moving state.
        if (ObjectUtils.isInstanceOfAny(state, WaitingForMapMovingToPreviousOriginLocationState::class.java)) {
            newState = stateMachine.buildState(
                State.builder(WaitingForMapMovingToPreviousOriginLocationState::class.java)
                    .setReuseLastState(false).setPayload(payload)
            )
        } else if (state.javaClass != EditOriginAddressState::class.java) {
            // From here on, checks compare exact classes, so a subclass of one of the listed
            // states does not match and ends up in the final fallback branch.
            if (state.javaClass != SetOriginState::class.java && state.javaClass != RequestingOriginAddressPlaceDetailsState::class.java) {
                // EditDestinationAddressState skips this block and, like EditOriginAddressState,
                // keeps the incoming state.
                if (state.javaClass != EditDestinationAddressState::class.java) {
                    // Destination selection, including while its place details are being
                    // requested, moves to SetDestinationMapMovingState; for example,
                    // SetDestinationState becomes SetDestinationMapMovingState with the same
                    // payload.
                    if (state.javaClass == SetDestinationState::class.java || state.javaClass == RequestingDestinationAddressPlaceDetailsState::class.java) {
                        newState = stateMachine.buildState(
                            State.builder(SetDestinationMapMovingState::class.java)
                                .setReuseLastState(false).setPayload(payload)
                        )
                    } else if (state.javaClass == SetOnMapDestinationState::class.java || state.javaClass == SetOnMapDestinationAfterOriginSetState::class.java) {
                        // Both set-on-map destination variants, with or without an origin already
                        // set, collapse into one map-moving state.
                        newState = stateMachine.buildState(
                            State.builder(SetOnMapDestinationMapMovingState::class.java)
                                .setReuseLastState(false).setPayload(payload)
                        )
                    } else if (state.javaClass == SetOnMapOriginState::class.java || state.javaClass == SetOnMapOriginAfterDestinationSetState::class.java) {
                        // Both set-on-map origin variants, with or without a destination already
                        // set, collapse into one map-moving state.
                        newState = stateMachine.buildState(
                            State.builder(SetOnMapOriginMapMovingState::class.java)
                                .setReuseLastState(false).setPayload(payload)
                        )
                    } else {
                        // Any other idle state returns whatever the machine currently holds, which
                        // is not necessarily the state object passed to this handler.
                        newState = stateMachine.getState()
                    }
                }
            } else {
                // Origin selection, including while its place details are being requested, moves
                // to SetOriginMapMovingState.
                newState = stateMachine.buildState(
                    State.builder(SetOriginMapMovingState::class.java).setReuseLastState(false)
                        .setPayload(payload)
                )
            }
        }
        return newState
    }

    // Returns to the current state class after the POI-dismiss animation is cancelled.
    override fun handleClickDismissPoiSelectionAnimationCanceled(
        state: State<*>,
        event: ClickDismissPoiSelectionAnimationCanceledEvent
    ): State<*> {
        // Unlike the rebuilds above, no payload is set here and reuse of the last state is
        // requested rather than disabled.
        return stateMachine.buildState(
            State.builder(state.javaClass).setReuseLastState(true)
        )
    }

    // Ignores the event's contents and hands the current state class and its payload, unchanged,
    // to the inherited buildState helper with its third argument set to true.
    override fun handleRefreshViewModelsFromLegacy(
        state: State<*>,
        event: RefreshViewModelsFromLegacyEvent
    ): State<*> {
        return buildState(state.javaClass, state.payload, true)
    }
}
