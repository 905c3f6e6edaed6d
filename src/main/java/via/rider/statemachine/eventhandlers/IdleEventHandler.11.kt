/*
 * Turns user and map events that arrive during the idle booking screens into the next state of the
 * ride-booking state machine. Each handler receives the current state and its event and returns
 * the state to move to: the same instance, a new state built through the state machine, or one the
 * machine already remembers. Most handlers read the `IdleStatePayload` off the current state,
 * change it in place and hand that same object to the next state, so the payload is shared across
 * transitions. Destination choices are also pushed into the `UserLocationSelectionManager`, and
 * some current states are saved under one of two keys before moving on.
 */
package via.rider.statemachine.eventhandlers

import via.rider.features.booking_flow.usecases.statemachine.migration.DefaultPrescheduleStepState
import via.rider.features.booking_flow.usecases.statemachine.migration.RideBookingEvent
import via.rider.features.booking_flow.usecases.statemachine.migration.UnitPayloadEvent
import via.rider.features.service_area.usecase.LocationServicePolygonResolver
import via.rider.infra.logging.ViaLogger
import via.rider.model.RequestedPickupDropoffEvent
import via.rider.model.SearchSource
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
import via.rider.statemachine.states.idle.HomeTimeslotsErrorDialogState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToCurrentLocationState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToDropoffSuggestionLocationState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToOriginCurrentLocationState
import via.rider.statemachine.states.idle.map.SetOnMapDestinationMovingToCurrentLocationState
import via.rider.statemachine.states.idle.map.SetOnMapOriginMovingToCurrentLocationState
import via.rider.statemachine.states.idle.map.SetOriginMovingToCurrentLocationState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.idle.suggestions.RequestingOriginAddressAutoCompleteState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationSelectedState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginState
import via.rider.statemachine.states.interfaces.MapMovingStateInterface
import via.rider.statemachine.states.loading.MapLoadingState
import via.rider.statemachine.states.loading.MapLoadingWithDeeplinkState
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.smvvm.payload.AlertDialogPayload
import via.statemachine.State
import via.statemachine.annotations.AutoEventHandler
import via.statemachine.exceptions.IllegalEventInStateException

/**
 * Lists the event classes that the annotation routes to this handler; an event type missing from
 * this list is not dispatched here.
 */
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
        UnitPayloadEvent::class,
    ]
)
/**
 * Gets `stateMachine`, `repositoriesContainer`, `buildState`, `getEditIdleAddressPayload` and
 * `handleProposalDeeplink` from its supertypes. Within this class the polygon resolver is used
 * only when a destination is set, and the location manager is used for destination updates and for
 * reading back the selections.
 */
class IdleEventHandler(
    private val serviceAreaUseCase: LocationServicePolygonResolver,
    private val mapActivityViewModel: UserLocationSelectionManager
) : IdleStateEventHandler(), IdleEventHandlerContract {
    companion object {
        /**
         * The key is the fully qualified constant name, so it cannot collide with keys from other
         * handlers. It is used only by `handleClickSetDestination`, to save the state it was in.
         */
        private const val CLICK_MANUAL_SELECTION_SAVED_STATE_KEY =
            "via.rider.statemachine.eventhandlers.IdleEventHandler.CLICK_MANUAL_SELECTION_SAVED_STATE_KEY"
        /**
         * Key under which `handleDeeplinkReceived` saves the current state before handing off to
         * proposal-deeplink handling.
         */
        private const val PROPOSAL_DEEPLINK_RECEIVED_STATE_KEY =
            "via.rider.statemachine.eventhandlers.IdleEventHandler.PROPOSAL_DEEPLINK_RECEIVED_STATE_KEY"

        /**
         * One logger shared by all instances; in this class it is used only to record an ignored
         * `ClickSetDestinationEvent`.
         */
        private val logger: ViaLogger = ViaLogger.getLogger(IdleEventHandler::class.java)

        /**
         * Other handlers call this accessor to get the payload, so a missing payload surfaces as
         * an `IllegalEventInStateException`.
         */
        fun getIdleStatePayload(state: State<*>?): IdleStatePayload {
            // A null state or a null payload throws `IllegalEventInStateException`, with a null
            // event and possibly a null state. A payload of another type passes the null check and
            // then fails the cast with a `ClassCastException`.
            return (state?.statePayload ?: throw IllegalEventInStateException(state, null, "expected non null Idle State payload")) as IdleStatePayload
        }
    }

    override fun handleDeeplinkReceived(
        state: State<*>,
        event: DeeplinkReceivedEvent
    ): State<*> {
        // While the map is still loading, the deeplink is kept in the loading state
        if (state is MapLoadingState) {
            // While the map is still loading, no previous state is saved. The whole event payload
            // is carried into `MapLoadingWithDeeplinkState` instead.
            return stateMachine.buildState(
                State.builder(
                    MapLoadingWithDeeplinkState::class.java
                )
                    .setPayload(event.payload)
            )
        }

        // The state is saved before the deeplink is handled, so whatever flow the deeplink starts
        // can find the state the user was in.
        stateMachine.savePreviousState(PROPOSAL_DEEPLINK_RECEIVED_STATE_KEY, state)
        // Passes a null `statePayload`, so proposal handling gets only the deeplink and the
        // current state, not a payload taken from it.
        return handleProposalDeeplink(
            proposalDeeplink = event.payload.proposalDeeplink,
            state = state,
            statePayload = null
        )
    }

    override fun handleClickIdleEnableLocationServicesDialogNegative(
        state: State<*>,
        event: ClickIdleEnableLocationServicesDialogNegativeEvent
    ): State<*> {
        // Ignores the event contents and goes back to the most recent state that differs from the
        // current one, rather than to a fixed state class.
        return stateMachine.previousDifferentState
    }

    override fun handleOriginAddressInputEdited(
        state: State<*>,
        event: OriginAddressInputEditedEvent
    ): State<*> {
        // The edit payload comes from the supertype helper. The typed text is stored on it, not on
        // the payload read through `getIdleStatePayload`.
        val newPayload = getEditIdleAddressPayload(state)
        newPayload.originAddressInputText = event.payload

        // Every keystroke leads here with state reuse turned off. Repeated edits therefore build a
        // new `RequestingOriginAddressAutoCompleteState` each time, even when that is already the
        // current state.
        return stateMachine.buildState(
            State.builder(
                RequestingOriginAddressAutoCompleteState::class.java
            )
                .setPayload(newPayload)
                .setReuseLastState(false)
        )
    }

    override fun handleClickSetDestination(
        state: State<*>,
        event: ClickSetDestinationEvent
    ): State<*> {
        // The payload lookup below would throw for a state without an idle payload, so this check
        // comes first and returns the current state unchanged.
        if (state is DefaultPrescheduleStepState) {
            logger.info("ignore event ClickSetDestinationEvent. during BypassPrescheduleSelectionFlowState")
            return state
        }
        // The payload is read before any side effect, so a state without an idle payload throws
        // before the location manager or analytics are touched.
        val payload = getIdleStatePayload(state)
        val polygonStyleLatLng = event.payload.polygonStyleLatLng

        // Invokes the resolver as a function. A non-null result means the tapped point resolved to
        // a service polygon; null sends the flow to one of the two states at the end of this
        // method.
        val destinationSafetyPolygon = serviceAreaUseCase(
            polygonStyleLatLng
        )
        // The destination is stored with source `TypeIn` before the branch below, so both outcomes
        // start from the same updated selection.
        mapActivityViewModel.setDestinationLocation(
            event.payload,
            SearchSource.TypeIn
        )
        // An analytics update for the pickup and dropoff request is pushed each time this handler
        // passes the preschedule check, whichever branch follows.
        RequestedPickupDropoffEvent.Update()
            .pushToAnalyticsContext()
        // When the destination resolves to a polygon, the state does not change; only the
        // payload's map location moves to the new destination.
        if (destinationSafetyPolygon != null) {
            // Map-moving states are not saved. The saved entry therefore keeps pointing at a
            // settled state even if this event arrives mid-animation.
            if (state !is MapMovingStateInterface) {
                stateMachine.savePreviousState(CLICK_MANUAL_SELECTION_SAVED_STATE_KEY, state)
            }

            // Read from the manager after `setDestinationLocation`, so it is whatever the manager
            // now holds. It is null if the manager has no destination selection.
            payload.currentMapLocation = mapActivityViewModel.destinationSelection?.latLng
            // Returns the same instance whose payload was just changed, so no new state is built.
            return state
        }
        // Example: with no polygon and an origin that has an address, the flow goes to
        // `SetOnMapDestinationSelectedState`. With no origin, or an origin whose address is null,
        // it goes to `EditOriginAddressState`.
        return if (mapActivityViewModel.originSelection?.address != null) {
            buildState(SetOnMapDestinationSelectedState::class.java, getIdleStatePayload(state))
        } else {
            buildState(EditOriginAddressState::class.java, getIdleStatePayload(state))
        }
    }

    override fun handleClickIdleCurrentLocationButton(
        state: State<*>,
        event: ClickIdleCurrentLocationButtonEvent
    ): State<*> {
        // Chooses the state class that moves the camera to the current location, according to
        // which idle screen is showing. Any state outside `SetOriginState` and
        // `SetDestinationState` yields null and is rejected below.
        val nextStateClass = when (state) {
            is SetOriginState -> {
                // This check runs only for states that are also `SetOriginState`, so a set-on-map
                // origin screen gets its own moving state.
                if (state is SetOnMapOriginState) {
                    SetOnMapOriginMovingToCurrentLocationState::class.java
                } else {
                    SetOriginMovingToCurrentLocationState::class.java
                }
            }

            is SetDestinationState -> {
                // The settings flag applies only to the plain destination screen. Example: in
                // `SetOnMapDestinationState` with the flag on, the condition is false, so the
                // result is `SetOnMapDestinationMovingToCurrentLocationState`.
                if (repositoriesContainer.settingsManager.shouldMoveToOriginOnCurrentLocation() &&
                    state !is SetOnMapDestinationState
                ) {
                    // With the flag on, the destination screen moves to the origin's current
                    // location instead of the destination's.
                    SetDestinationMovingToOriginCurrentLocationState::class.java
                } else {
                    if (state is SetOnMapDestinationState) {
                        SetOnMapDestinationMovingToCurrentLocationState::class.java
                    } else {
                        SetDestinationMovingToCurrentLocationState::class.java
                    }
                }
            }

            else -> null
        } ?: throw IllegalEventInStateException(
            state, event, "Expected to be in SetOriginState or SetDestinationState"
        )
        // A direct cast, unlike `getIdleStatePayload`. A null or foreign payload fails here with a
        // cast exception, not an `IllegalEventInStateException`.
        val payload = state.statePayload as IdleStatePayload
        // The current location from the event becomes the map target on the shared payload, which
        // the next state receives.
        payload.currentMapLocation = event.payload
        return stateMachine.buildState(
            State.builder(nextStateClass).setPayload(payload)
        )
    }

    override fun handleHomeTimeslotsError(
        state: State<*>,
        event: HomeTimeslotsErrorEvent
    ): State<*> {
        // The payload is changed in place and reused, so the dialog state keeps the idle data it
        // had before the error.
        val idleStatePayload = getIdleStatePayload(state)
        // The event payload is nullable, so the dialog message may be null. The dialog is built
        // with `setCancelable(false)`.
        idleStatePayload.corePayload.alertDialogPayload = AlertDialogPayload.Builder().setMessage(event.payload?.message)
            .setCancelable(false).build()
        // The error dialog is shown as its own state. The OK click event in the annotation list is
        // one of the events that can arrive while it is showing.
        return buildState(HomeTimeslotsErrorDialogState::class.java, idleStatePayload)
    }

    override fun handleDropoffSuggestionClick(
        state: State<*>,
        event: DropoffSuggestionClickEvent
    ): State<*> {
        val idleStatePayload = getIdleStatePayload(state)
        // Uses the overload that takes only the favorite's `latLng`, with no search source, unlike
        // the call in `handleClickSetDestination`.
        mapActivityViewModel.setDestinationLocation(event.payload.serializableFavorite.latLng)
        // The map then moves to the suggestion, carrying the unchanged idle payload;
        // `MapMoveToDropoffSuggestionFinishedEvent` is the matching completion event in the
        // annotation list.
        return buildState(
            State.builder(SetDestinationMovingToDropoffSuggestionLocationState::class.java)
                .setPayload(idleStatePayload)
        )
    }
}
