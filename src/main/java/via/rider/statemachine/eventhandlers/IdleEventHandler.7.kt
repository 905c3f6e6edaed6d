/*
 * Turns idle booking-flow events into the next state-machine state: each override takes the
 * current state and its event and returns a new state built through stateMachine.buildState from a
 * State.builder. The handlers read and change the state's payload in place, usually an
 * IdleStatePayload or its EditIdleAddressStatePayload form, and hand that same object to the new
 * state. Origin and destination selections are read from, and cleared on, the
 * UserLocationSelectionManager passed in at construction, so those selections persist across state
 * changes apart from the payloads. Most handlers choose the next state class from the runtime
 * class of the current state, and several pass setReuseLastState(false) to the builder.
 */
package via.rider.statemachine.eventhandlers

import via.rider.features.booking_flow.usecases.statemachine.migration.RideBookingEvent
import via.rider.features.booking_flow.usecases.statemachine.migration.UnitPayloadEvent
import via.rider.model.MarkerType
import via.rider.model.RequestedPickupDropoffEvent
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
import via.rider.statemachine.payload.CorePayload
import via.rider.statemachine.payload.EditIdleAddressStatePayload
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.map.DestinationMapReadyAndMovingState
import via.rider.statemachine.states.idle.map.OriginMapReadyAndMovingState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationAfterOriginSetState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationSelectedState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginAfterDestinationSetState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginState
import via.rider.statemachine.states.loading.MapLoadingState
import via.rider.statemachine.states.loading.MapLoadingWithDeeplinkState
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.statemachine.State
import via.statemachine.annotations.AutoEventHandler
import via.statemachine.exceptions.IllegalEventInStateException
import via.statemachine.exceptions.IllegalStatePayloadException

/**
 * The events array names the event classes declared for this handler, including the generic
 * RideBookingEvent and UnitPayloadEvent types. Many of them have no override in this class.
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
 * Extends IdleStateEventHandler for its overridable handle methods and helpers such as
 * getIdleStatePayload, isLocationInServiceArea, stateMachine and repositoriesContainer.
 * mapActivityViewModel is the only field declared here and is the source of the current origin and
 * destination selections.
 */
internal class IdleEventHandler(
    private val mapActivityViewModel: UserLocationSelectionManager,
) : IdleStateEventHandler(), RiderStateEventHandler {

    // Advances the point-of-interest page shown while the user edits an origin or destination
    // address. The state keeps its class and gets the same payload object, with the page index
    // bumped and the keyboard closed.
    override fun handleNewPoiPage(state: State<*>, event: NewPoiPageEvent): State<*> {
        // The payload is checked before the state type, so a state without an
        // EditIdleAddressStatePayload fails here with IllegalStatePayloadException even if it is
        // neither edit state.
        val payload = state.payload as? EditIdleAddressStatePayload
            ?: throw IllegalStatePayloadException(
                state.javaClass, state.payload,
                "Payload doesn't match what we need"
            )
        return when (state) {
            is EditOriginAddressState -> {
                // Increments in place, so a payload at page 0 moves to page 1 and the next
                // NewPoiPageEvent moves it to 2. Nothing in this method caps or resets the index.
                payload.poiPageIndex += 1
                payload.keyboardOpen = false
                // Rebuilds a state of the exact runtime class, subclass included, with the mutated
                // payload. Unlike the other handlers here, it does not call setReuseLastState.
                stateMachine.buildState(
                    State.builder(state::class.java).setPayload(payload)
                )
            }

            is EditDestinationAddressState -> {
                payload.poiPageIndex += 1
                payload.keyboardOpen = false
                stateMachine.buildState(
                    State.builder(state::class.java).setPayload(payload)
                )
            }

            // Not handling this state, we need to handle only EditOrigin / EditDestination States
            else -> throw IllegalEventInStateException(
                state,
                event,
                "Not handling this event for this state"
            )
        }
    }

    // Decides where to go once a geocoded destination address arrives. Only
    // SetOnMapDestinationSelectedState changes class; any other state is rebuilt as its own class
    // with its current idle payload.
    override fun handleDestinationGeocodeAddressResponse(
        state: State<*>,
        event: DestinationGeocodeAddressResponseEvent,
    ): State<*> {
        var payload: IdleStatePayload = getIdleStatePayload(state)
        // The origin lives in the selection manager, not the payload, and is null when no origin
        // has been chosen yet.
        val currentOriginLatLng = mapActivityViewModel.getOriginSelection()
        // False when there is no origin, and false when its coordinates fail the service-area
        // check. The trailing true is passed to isLocationInServiceArea as it stands.
        val isCurrentOriginStillInServiceArea =
            currentOriginLatLng != null && isLocationInServiceArea(
                currentOriginLatLng.latLng.lat,
                currentOriginLatLng.latLng.lng,
                true
            )
        val newState = when (state) {
            is SetOnMapDestinationSelectedState -> {
                // With a valid origin the flow moves on to SetDestinationState. Without one, the
                // user is sent back to edit the origin before the destination can be used.
                if (isCurrentOriginStillInServiceArea) {
                    SetDestinationState::class.java
                } else {
                    // Wraps the idle payload in the edit form because edit states are handled with
                    // EditIdleAddressStatePayload. handleNewPoiPage, for example, throws for
                    // EditOriginAddressState when the payload is not that type.
                    payload = EditIdleAddressStatePayload(payload)
                    EditOriginAddressState::class.java
                }

            }

            else -> state::class.java
        }
        // setReuseLastState(false) forces a freshly built state, even when the target class equals
        // the current one.
        return stateMachine.buildState(
            State.builder(newState)
                .setPayload(payload)
                .setReuseLastState(false)
        )
    }

    override fun handleUpdatedPermittedAreasAfterClickToEditOriginAddress(
        state: State<*>,
        event: UpdatedPermittedAreasAfterClickToEditOriginAddressEvent,
    ): State<*> {
        // Passes the whole transition to buildEditOriginAddressState, which gets the current state
        // unchanged. The event's own data is not used.
        return buildEditOriginAddressState(state)
    }

    // Switches from address entry to choosing a point by moving the map. The current state decides
    // whether the origin or the destination is being placed, and the other endpoint's selection
    // decides which SetOnMap variant follows.
    override fun handleClickSetOnMap(state: State<*>, event: ClickSetOnMapEvent): State<*> {
        val payload: IdleStatePayload = getIdleStatePayload(state)
        // Closes the keyboard before entering map selection.
        payload.corePayload.keyboardOpen = false
        val newState: Class<out State<*>>
        // SetOriginState and its subclasses place the origin. Every other state, whatever its
        // type, falls to the destination branch below.
        when (state) {
            is SetOriginState -> {
                // The origin marker is dropped because the map centre now stands for the origin
                // being chosen.
                payload.removeMarker(MarkerType.ORIGIN_MARKER)
                val currentDestination = mapActivityViewModel.getDestinationSelection()

                // If a destination is already selected, its marker stays visible for reference and
                // the "after destination set" variant is used. Otherwise the plain
                // SetOnMapOriginState is used.
                if (currentDestination != null) {
                    payload.setMarker(MarkerType.DESTINATION_MARKER, currentDestination.latLng.googleStyleLatLng)
                    newState = SetOnMapOriginAfterDestinationSetState::class.java
                } else {
                    newState = SetOnMapOriginState::class.java
                }

                // inZone is recomputed only when the payload already knows the map location; a
                // null currentMapLocation leaves the previous inZone value untouched. The
                // destination branch does not recompute inZone at all.
                val selectedLocation = payload.currentMapLocation
                if (selectedLocation != null) {
                    payload.inZone = isLocationInServiceArea(
                        selectedLocation.lat,
                        selectedLocation.lng
                    )
                }
            }

            else -> {
                // Mirror of the origin branch: the destination marker goes, and an existing origin
                // is pinned with its marker.
                payload.removeMarker(MarkerType.DESTINATION_MARKER)
                val currentOrigin = mapActivityViewModel.getOriginSelection()
                if (currentOrigin != null) {
                    payload.setMarker(MarkerType.ORIGIN_MARKER, currentOrigin.latLng.googleStyleLatLng)
                    newState = SetOnMapDestinationAfterOriginSetState::class.java
                } else {
                    newState = SetOnMapDestinationState::class.java
                }
            }
        }

        // newState is assigned on every branch above, so the val is always set here. The built
        // state is never reused.
        return stateMachine.buildState(
            State.builder(newState)
                .setPayload(payload)
                .setReuseLastState(false)
        )
    }

    // Leaves map loading once the map is ready and picks the first idle state. The choice depends
    // on a pending deeplink and on whether the destination-first flow setting is on.
    override fun handleMapReady(
        state: State<*>,
        event: MapReadyEvent,
    ): State<*> {
        // An IdleState keeps its existing payload object; any other state starts from an empty
        // IdleStatePayload with a new CorePayload.
        val payload = when (state) {
            is IdleState -> state.statePayload as IdleStatePayload
            else -> IdleStatePayload(CorePayload())
        }
        // Passenger and plus-one counts entered during loading are copied forward, so they survive
        // the new payload created for a non-idle state.
        if (state is MapLoadingState) {
            payload.passengersCount = state.payload.passengersCount
            payload.plusOneTypesItemsCount = state.payload.plusOneTypesItemsCount
        }

        // The event's payload is stored as the current map location, which handleClickSetOnMap
        // later uses for its in-zone check.
        payload.currentMapLocation = event.payload

        // Starts a pickup/dropoff analytics flow stamped with the current wall-clock time in
        // milliseconds. It is pushed to the analytics context before any state is built, so it is
        // recorded even if building fails.
        val pickupDropoffEvent =
            RequestedPickupDropoffEvent.create().also {
                it.flowStartTs = System.currentTimeMillis()
            }
        pickupDropoffEvent.pushToAnalyticsContext()

        return when (state) {
            is MapLoadingWithDeeplinkState -> {
                // This branch requires the loading payload to carry a proposal deeplink; the !!
                // throws NullPointerException if it is null. The new payload is passed along with
                // the deeplink.
                val deepLink = state.statePayload.proposalDeeplink!!
                handleProposalDeeplink(deepLink, state, payload)
            }
            else -> {
                // The settings flag decides the first step: origin selection normally, destination
                // selection when the destination-first flow is enabled.
                if (!repositoriesContainer.settingsManager.isDestinationFirstFlow()) {
                    stateMachine.buildState(
                        State.builder(OriginMapReadyAndMovingState::class.java)
                            .setPayload(payload)
                    )
                } else {
                    stateMachine.buildState(
                        State.builder(DestinationMapReadyAndMovingState::class.java)
                            .setPayload(payload)
                    )
                }
            }
        }
    }

    // Refreshes the state after destination address suggestions arrive. SetDestinationState keeps
    // its idle payload, and every other state is treated as an address-edit state.
    override fun handleDestinationAddressSuggestionsResponse(
        state: State<*>,
        event: DestinationAddressSuggestionsResponseEvent,
    ): State<*> {
        val newState: State<*>
        // Exact class equality, not an is check, so a subclass of SetDestinationState takes the
        // edit branch below and needs an edit payload there.
        if (state::class.java == SetDestinationState::class.java) {
            // Rebuilds SetDestinationState with the payload unchanged. The event's address type is
            // not recorded on this path.
            val idleStatePayload = getIdleStatePayload(state)
            newState = stateMachine.buildState(
                State.builder(SetDestinationState::class.java)
                    .setPayload(idleStatePayload)
                    .setReuseLastState(false)
            )
        } else {
            // The edit branch needs an edit-address payload and goes through
            // getEditIdleAddressPayload for it.
            val payload = getEditIdleAddressPayload(state)
            // A subclass of EditDestinationAddressState is normalised to
            // EditDestinationAddressState itself. Any other state keeps its own runtime class.
            val newEditState =
                if (state is EditDestinationAddressState)
                    EditDestinationAddressState::class.java
                else state::class.java

            // Records which address type the suggestions were fetched for, taken from the event
            // payload.
            payload.searchAddressType = event.payload.addressType
            newState = stateMachine.buildState(
                State.builder(newEditState)
                    .setPayload(payload)
                    .setReuseLastState(false)
            )
        }
        return newState
    }

    // Handles closing the origin manual-selection list without choosing an entry. The selections
    // cleared depend on whether a previous state was saved.
    override fun handleClickManualSelectionOriginListDialogCloseButton(
        state: State<*>,
        event: ClickManualSelectionOriginListDialogCloseButtonEvent,
    ): State<*> {
        // Popping consumes the saved state, so a second close event finds none and takes the
        // fallback branch.
        val lastState = popSavedPreviousState()
        val newState: State<*> = if (lastState != null) {
            // Only the origin is cleared before returning to the saved state's class. The saved
            // state's payload is not passed to the builder; setReuseLastState(true) is passed
            // instead.
            mapActivityViewModel.clearOrigin()
            buildState(
                State.builder(lastState::class.java)
                    .setReuseLastState(true)
            )
        } else {
            // With no state to return to, both origin and destination selections are cleared. The
            // flow then restarts at SetOriginState, also built with setReuseLastState(true).
            mapActivityViewModel.clearAll()
            stateMachine.buildState(
                State.builder(SetOriginState::class.java)
                    .setReuseLastState(true)
            )
        }
        return newState
    }

}
