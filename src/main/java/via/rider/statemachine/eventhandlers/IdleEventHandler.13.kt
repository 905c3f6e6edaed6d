/*
 * Turns events that arrive in the idle booking states into the next State of the state machine.
 * Most handlers read the idle payload from the current state with getIdleStatePayload2, change one
 * field such as the passenger count, the zone flag or the persona flag, and pass it to
 * stateMachine.buildState or to an inherited build helper. The legacy reset handlers first ask the
 * heartbeat manager for the ride status; for a boarded ride they reset the proposal helper and
 * remove the address-editing states from history, then reset the origin or the destination.
 * Payment and persona events go to a new PaymentPersonaStateBuilder on each call.
 */
package via.rider.statemachine.eventhandlers

import java.util.Arrays
import via.rider.AppEntryPoint
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.booking_flow.usecases.statemachine.migration.RideBookingEvent
import via.rider.features.booking_flow.usecases.statemachine.migration.UnitPayloadEvent
import via.rider.frontend.entity.ride.RideStatus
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
import via.rider.statemachine.states.idle.IdleChangePlusOneTypesState
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.idle.suggestions.UpdatePermittedAreasInClickToEditOriginAddressState
import via.rider.statemachine.states.idle.suggestions.UpdatePermittedAreasInEditOriginAddressState
import via.statemachine.State
import via.statemachine.StateEventPair
import via.statemachine.TypeAndPayload
import via.statemachine.annotations.AutoEventHandler

/**
 * The annotation lists every event class declared for this handler, which is far more than the
 * eleven IdleState pairs returned by getHandledStateEventPairs, so adding an event here does not
 * add a pair there and each list has to be kept up to date on its own.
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
    ],
)
/**
 * Extends IdleStateEventHandler, which supplies the payload, state-building and reset helpers used
 * below, and also implements RiderStateEventHandler; each override returns the State the machine
 * should move to.
 */
class IdleEventHandler :
    IdleStateEventHandler(),
    RiderStateEventHandler {

    // Both legacy reset handlers read the ride status from it.
    private val heartbeatInfoRepository: HeartBeatManager = AppEntryPoint.getInstance().heartBeatRepository

    // Holds the key that links a state saved under it to the POI dismissal handler that reads it
    // back.
    companion object {
        /**
         * The fully qualified string keeps this key apart from keys used by other handlers;
         * handleClickDismissPoiSelectionAnimationFinished pops the saved entry with it.
         */
        const val CLICK_MAP_MARKER_SAVED_STATE_KEY = "via.rider.statemachine.eventhandlers.IdleEventHandler.CLICK_MAP_MARKER_SAVED_STATE_KEY"
    }

    // Arrays.asList returns a fixed-size list, so callers cannot add or remove pairs from it;
    // every pair binds IdleState, and together they cover the map-move, back-button, payment,
    // persona and legacy reset events.
    override fun getHandledStateEventPairs(): List<StateEventPair> =
        Arrays.asList(
            StateEventPair(IdleState::class.java, MapMoveStartedEvent::class.java),
            StateEventPair(IdleState::class.java, MapMoveCanceledEvent::class.java),
            StateEventPair(IdleState::class.java, MapMoveFinishedEvent::class.java),
            StateEventPair(IdleState::class.java, ClickActivityBackButtonEvent::class.java),
            StateEventPair(IdleState::class.java, PaymentMethodClickedEvent::class.java),
            StateEventPair(IdleState::class.java, ProfileSwitcherClickedEvent::class.java),
            StateEventPair(IdleState::class.java, ChangePersonaRequestSent::class.java),
            StateEventPair(IdleState::class.java, ChangePersonaErrorEvent::class.java),
            StateEventPair(IdleState::class.java, PersonaChangeResponseEvent::class.java),
            StateEventPair(IdleState::class.java, LegacyResetDropoffEvent::class.java),
            StateEventPair(IdleState::class.java, LegacyResetPickupEvent::class.java),
        )

    // Resets the pickup side of the booking and always passes true to resetToOriginState, whatever
    // the event holds, including a null event.
    override fun handleLegacyResetPickup(
            state: State<*>,
            event: LegacyResetPickupEvent?,
    ): State<*> {
        // The proposal cleanup runs only while the heartbeat reports BOARDED; in any other status
        // the reset goes straight to resetToOriginState with the history untouched.
        if (heartbeatInfoRepository.isInStatus(RideStatus.BOARDED)) {
            getProposalFlowHelperRepository().reset()
            // Both edit-address state types are removed from the machine's history, so neither one
            // is still in the history once the reset has run.
            stateMachine.removeStateFromHistoryByClassType(EditOriginAddressState::class.java)
            stateMachine.removeStateFromHistoryByClassType(EditDestinationAddressState::class.java)
        }
        return resetToOriginState(state, true)
    }

    // Mirrors handleLegacyResetPickup for the dropoff side, except that the flag passed on comes
    // from the event.
    override fun handleLegacyResetDropoff(
            state: State<*>,
            event: LegacyResetDropoffEvent?,
    ): State<*> {
        // Same BOARDED guard and the same cleanup as the pickup reset, so the two handlers change
        // together.
        if (heartbeatInfoRepository.isInStatus(RideStatus.BOARDED)) {
            getProposalFlowHelperRepository().reset()
            stateMachine.removeStateFromHistoryByClassType(EditOriginAddressState::class.java)
            stateMachine.removeStateFromHistoryByClassType(EditDestinationAddressState::class.java)
        }
        // A null event or a null payload gives false, so only an explicit true payload passes
        // true; for example event.payload == false yields resetToDestinationState(state, false).
        return resetToDestinationState(state, event?.payload == true)
    }

    // Moves to SetOriginState carrying the current idle payload; with setReuseLastState(false) the
    // machine builds a new state instead of reusing an earlier one.
    override fun handleOriginSuggestionsWithDetails(
        state: State<*>,
        event: OriginSuggestionsWithDetailsEvent,
    ): State<*> =
        stateMachine.buildState(
            State.builder(SetOriginState::class.java)
                .setPayload(getIdleStatePayload2(state))
                .setReuseLastState(false),
        )

    // Resolves a remove-passenger tap in one of three ways: open the plus-one types screen, lower
    // the count by one, or leave the state unchanged.
    override fun handleClickIdleRemovePassenger(
        state: State<*>,
        event: ClickIdleRemovePassengerEvent,
    ): State<*> {
        val payload = getIdleStatePayload2(state)
        // With plus-one types the passengers are edited on their own screen
        return if (getDependencyProvider().featureToggleRepository.isPlusOneTypesEnabled()) {
            stateMachine.buildState(
                State.builder(IdleChangePlusOneTypesState::class.java)
                    .setPayload(payload),
            )
        } else if (payload.passengersCount > 1) {
            // Example: with 3 passengers the count becomes 2 and trackPassengerCountChanged(2, 3)
            // is called, with the new count first and the old count second.
            val previousPassengersCount = payload.passengersCount
            val passengersCount = previousPassengersCount - 1
            payload.passengersCount = passengersCount
            trackPassengerCountChanged(passengersCount, previousPassengersCount)
            // The same state class is rebuilt with the changed payload and
            // setReuseLastState(false), so the lower count is used and an earlier instance is not
            // reused.
            stateMachine.buildState(
                State.builder(state.javaClass)
                    .setPayload(payload)
                    .setReuseLastState(false),
            )
        } else {
            // At one passenger the count never drops to zero; the current state object is returned
            // as it is and nothing is tracked.
            state
        }
    }

    // Sets up the idle state when the pickup/dropoff bottom sheet is first initialised, working
    // out which side comes first and whether the initial location lies in the zone.
    override fun handlePickupDropoffBottomStateInit(
        state: State<*>,
        event: PickupDropoffBottomStateInitEvent,
    ): State<*> {
        val payload = getIdleStatePayload2(state)
        payload.bottomSheetState = 4
        // pickupFirst is the inverse of the dropoff-first setting, so dropoff-first being true
        // puts pickup second.
        val pickupFirst = !getDependencyProvider().settingsManager.isDropoffFirst()
        val initPayload = event.payload
        // With no init payload the isInZone value already in the payload is kept; with an init
        // payload but no location it is set to false.
        if (initPayload != null) {
            val location = initPayload.location
            // isLocationInZone is called only when a location exists, so a null location never
            // reaches it.
            payload.isInZone = location != null && isLocationInZone(location.lat, location.lng)
        }
        return buildIdleState(payload, pickupFirst, null, true)
    }

    // Recomputes the zone flag from the current map location when an origin address response
    // arrives.
    override fun handleOriginAddressResponse(
        state: State<*>,
        event: OriginAddressResponseEvent,
    ): State<*> {
        val payload = getIdleStatePayload2(state)
        val location = payload.currentMapLocation
        // A null map location means not in zone; otherwise the zone check decides.
        payload.isInZone = location != null && isLocationInZone(location.lat, location.lng)
        // Only an IdleState is rebuilt with the updated payload and without reuse.
        return if (state is IdleState<*>) {
            stateMachine.buildState(
                State.builder(state.javaClass)
                    .setPayload(payload)
                    .setReuseLastState(false),
            )
        } else {
            // For any other state class the state's own payload is kept and the last state is
            // reused, so the recomputed zone flag is not applied there.
            stateMachine.buildState(
                State.builder(state.javaClass)
                    .setPayload(state.payload)
                    .setReuseLastState(true),
            )
        }
    }

    // Picks the state to return to after the POI dismissal animation ends, using the entry saved
    // under CLICK_MAP_MARKER_SAVED_STATE_KEY.
    override fun handleClickDismissPoiSelectionAnimationFinished(
        state: State<*>,
        event: ClickDismissPoiSelectionAnimationFinishedEvent,
    ): State<*> {
        // Restores the state that was saved when the map marker was clicked
        val savedState: TypeAndPayload? = stateMachine.popSavedPreviousStateByKey(CLICK_MAP_MARKER_SAVED_STATE_KEY)
        // When the saved entry holds an IdleStatePayload, the current state's idle payload is
        // passed with false; any other payload type goes to buildState with true.
        return if (savedState != null) {
            if (savedState.payload is IdleStatePayload) {
                buildState(savedState.javaClass, getIdleStatePayload2(state), false)
            } else {
                buildState(savedState.javaClass, true)
            }
        } else {
            // With nothing saved under the key, the handler falls back to
            // EditDestinationAddressState.
            buildState(EditDestinationAddressState::class.java, true)
        }
    }

    // Marks the idle payload as having a changed active persona and rebuilds the current state
    // class with it; the flag stays set until some other handler clears it.
    override fun handleOnActivePersonaChanged(
        state: State<*>,
        event: OnActivePersonaChangedEvent,
    ): State<*> {
        val payload = getIdleStatePayload2(state)
        payload.isActivePersonaChanged = true
        return buildState(state.javaClass, payload)
    }

    // A tap on the destination address view moves to UpdatePermittedAreasInEditOriginAddressState,
    // carrying the payload from getEditIdleAddressPayload.
    override fun handleClickDestinationAddressView(
        state: State<*>,
        event: ClickDestinationAddressViewEvent,
    ): State<*> =
        getStateMachine().buildState(
            State.builder(UpdatePermittedAreasInEditOriginAddressState::class.java)
                .setPayload(getEditIdleAddressPayload(state)),
        )

    // A tap on the origin address view moves to
    // UpdatePermittedAreasInClickToEditOriginAddressState with the same kind of edit payload, so
    // the two taps reach different permitted-area states.
    override fun handleClickOriginAddressView(
        state: State<*>,
        event: ClickOriginAddressViewEvent,
    ): State<*> {
        return  getStateMachine().buildState(
            State.builder(UpdatePermittedAreasInClickToEditOriginAddressState::class.java)
                .setPayload(getEditIdleAddressPayload(state)),
        )
    }

    // A new PaymentPersonaStateBuilder is made for each event from the machine, the current state
    // and its idle payload; the builder chooses the next state for a payment method click.
    override fun handlePaymentMethodClicked(
            state: State<*>,
            event: PaymentMethodClickedEvent,
    ): State<*> =
        PaymentPersonaStateBuilder(
            stateMachine,
            state,
            getIdleStatePayload2(state),
        ).onPaymentMethodClicked(event)

    // Same delegation as the payment handler, here for a tap on the profile switcher.
    override fun handleProfileSwitcherClicked(
            state: State<*>,
            event: ProfileSwitcherClickedEvent,
    ): State<*> =
            PaymentPersonaStateBuilder(
                    stateMachine,
                    state,
                    getIdleStatePayload2(state),
            ).onProfileSwitcherClicked(event)

    // Same delegation again, for the change-persona request being sent; the error and response
    // events listed in the pairs are not handled in this class.
    override fun handleChangePersonaRequestSent(
            state: State<*>,
            event: ChangePersonaRequestSent,
    ): State<*> =
            PaymentPersonaStateBuilder(
                    stateMachine,
                    state,
                    getIdleStatePayload2(state),
            ).onChangePersonaRequestSent(event)
}
