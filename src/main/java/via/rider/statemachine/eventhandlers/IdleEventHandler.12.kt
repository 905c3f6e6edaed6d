/*
 * Turns idle-screen events of the rider booking state machine into the next state, given the
 * current state and an event. The overrides read the current state's payload and may approve or
 * clear origin and destination in the shared UserLocationSelectionManager. They then ask the state
 * machine to build the follow-up state, or return the input state unchanged when the event does
 * not apply to it. The destination-first setting, a saved previous state and the state history
 * decide which state comes next. Back presses on some states are passed to inherited handlers by
 * building a fresh event and calling them directly.
 */
package via.rider.statemachine.eventhandlers

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.features.service_area.toGeoPoint
import via.rider.features.service_area.usecase.IsRoutePermittedUseCase
import via.rider.frontend.entity.location.toViaLatLng
import via.rider.model.LocationSource2
import via.rider.model.RequestedPickupDropoffEvent
import via.rider.model.SearchSource
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.rider.features.booking_flow.usecases.statemachine.migration.RideBookingEvent
import via.rider.features.booking_flow.usecases.statemachine.migration.UnitPayloadEvent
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
import via.rider.statemachine.states.idle.IdleChangePlusOneTypesState
import via.rider.statemachine.states.idle.RequestingWavToggleInDestinationState
import via.rider.statemachine.states.idle.RequestingWavToggleInOriginState
import via.rider.statemachine.states.idle.RequestingWavToggleInSetOnMapDestinationState
import via.rider.statemachine.states.idle.RequestingWavToggleInSetOnMapOriginState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOnMapDestinationMovingToSuggestionLocationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.poi.DestinationOnMapPoiMarkerSelectedState
import via.rider.statemachine.states.idle.poi.DestinationPoiMarkerSelectedState
import via.rider.statemachine.states.idle.poi.OriginOnMapPoiMarkerSelectedState
import via.rider.statemachine.states.idle.poi.OriginPoiMarkerSelectedState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressBackPressedState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressBackPressedState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginState
import via.rider.statemachine.states.interfaces.IdlePublicTransportationLineDetailsInterface
import via.rider.statemachine.states.interfaces.IdlePublicTransportationTimetableInterface
import via.statemachine.State
import via.statemachine.annotations.AutoEventHandler

/**
 * Lists the event classes tied to this handler. Only five of them have handle methods overridden
 * in this class: PoiSelected, ClickPositiveWavConfirmation, ResetOrigin,
 * ClickIdleChangePlusOneTypesDone and ClickActivityBackButton. Any handle method for the other
 * events comes from IdleStateEventHandler.
 */
@StabilityInferred(parameters = 0)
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
/**
 * mapActivityViewModel holds the origin and destination selections that several handlers below
 * read, approve or clear. A change to how one handler mutates it affects what the others see on
 * later events.
 */
class IdleEventHandler(
    private val mapActivityViewModel: UserLocationSelectionManager,
    private val isRoutePermittedUseCase: IsRoutePermittedUseCase,
    private val handlerDependency: Lazy<HandlerDependency>,
) : IdleStateEventHandler(), RiderStateEventHandler {
    // Accepts a POI only in origin-side or destination-side selection states. The origin side is
    // tried first, so a state matching both groups is treated as origin.
    override fun handlePoiSelected(
        state: State<*>,
        event: PoiSelectedEvent
    ): State<*> {
        // The payload is taken before the branches, so the destination branch builds its next
        // state from the current state's payload.
        val payload = getIdleStatePayload(state)
        // latLng may be null in the event type. Both handling branches dereference it with !!, so
        // reaching either branch with a null latLng throws. A state outside the two groups ignores
        // it.
        val latLng = event.payload.latLng
        // Origin-side states: a selected origin POI marker (map or on-map variant) or the plain
        // origin-setting state.
        return if (state is OriginPoiMarkerSelectedState ||
            state is OriginOnMapPoiMarkerSelectedState ||
            state is SetOriginState
        ) {
            val idleStatePayload = getIdleStatePayload(state)
            // The origin is approved in the view model before handleOriginClick runs, so that
            // handler already sees the new origin selection.
            mapActivityViewModel.approveOriginLocation(latLng!!.toViaLatLng())

            // Hands off to the inherited origin-click flow with the POI point as a GeoPoint,
            // tagged as a map home-screen search of POI source. Its returned state is the result.
            handleOriginClick(
                state,
                idleStatePayload,
                latLng.toGeoPoint(),
                SearchSource.MapHomeScreen,
                LocationSource2.Poi
            )
        } else if (state is DestinationPoiMarkerSelectedState ||
            state is DestinationOnMapPoiMarkerSelectedState ||
            state is SetDestinationState
        ) {
            // The destination is approved first. The origin check below then decides only which
            // screen follows, not whether the destination is kept.
            mapActivityViewModel.approveDestinationLocation(latLng!!.toViaLatLng())
            // Read after approving the destination, so it reflects the current origin, which may
            // be null if none has been chosen.
            val originSelection = mapActivityViewModel.originSelection
            // A destination can proceed only when an origin exists and isLocationInServiceArea
            // accepts its coordinates. For example, a null origin or one the check rejects sends
            // the user to edit the origin instead.
            if (originSelection != null &&
                isLocationInServiceArea(originSelection.latLng.lat, originSelection.latLng.lng, true)
            ) {
                // Origin present and accepted: stay in (or rebuild) SetDestinationState with the
                // same payload.
                getStateMachine().buildState(State.builder(SetDestinationState::class.java).setPayload(payload))
            } else {
                // No origin, or an origin outside the service-area check: move to
                // EditOriginAddressState so the origin is fixed before going further.
                getStateMachine().buildState(State.builder(EditOriginAddressState::class.java).setPayload(payload))
            }
        } else {
            // Any other state ignores the POI event and stays as it is.
            state
        }
    }

    // Chooses which RequestingWavToggle* state to enter from the state saved before the
    // confirmation was shown. This lets the toggle request return to the matching screen
    // afterwards.
    override fun handleClickPositiveWavConfirmation(state: State<*>, event: ClickPositiveWavConfirmationEvent): State<*> {
        val payload = getIdleStatePayload(state)
        // The lookup only finds a state stored under this exact key string, so whatever saves the
        // state must use the identical literal.
        val savedState = getStateMachine().getSavedPreviousStateByKey(
            "via.rider.statemachine.eventhandlers.IdleEventHandler.WAV_TOGGLE_SAVED_STATE_KEY"
        )
        // Branches are tested in order and the first match wins. A null or unmatched saved state
        // falls to the origin variant. For example, a saved SetOnMapDestinationState gives
        // RequestingWavToggleInSetOnMapDestinationState, while nothing saved gives
        // RequestingWavToggleInOriginState.
        return when (savedState) {
            is SetOnMapOriginState -> 
                buildState(RequestingWavToggleInSetOnMapOriginState::class.java, payload)
            is SetOnMapDestinationState -> 
                buildState(RequestingWavToggleInSetOnMapDestinationState::class.java, payload)
            is SetDestinationState -> 
                buildState(RequestingWavToggleInDestinationState::class.java, payload)
            else -> 
                buildState(RequestingWavToggleInOriginState::class.java, payload)
        }
    }

    // Resetting the origin always lands in SetOriginState, whatever the current state.
    override fun handleResetOrigin(state: State<*>, event: ResetOriginEvent): State<*> {
        // The analytics event is pushed before any state change, so it is recorded even though the
        // reset follows.
        RequestedPickupDropoffEvent.create().pushToAnalyticsContext()
        // Clears the origin in the view model first, so code that later reads originSelection
        // (such as the POI destination check) finds none.
        mapActivityViewModel.clearOrigin()

        // The next payload is the current one after clearMarkers(), so map markers from the old
        // selection do not carry into SetOriginState.
        return getStateMachine()
            .buildState(State.builder(SetOriginState::class.java).setPayload(getIdleStatePayload(state).clearMarkers()))
    }

    // Applies the passenger-type choice: copies totals from the concession manager into the
    // payload, then returns to the screen the destination-first setting selects.
    override fun handleClickIdleChangePlusOneTypesDone(state: State<*>, event: ClickIdleChangePlusOneTypesDoneEvent): State<*> {
        val payload = getIdleStatePayload(state)
        // Both counts come from the same manager at the same moment, so passengersCount and
        // plusOneTypesItemsCount stay consistent with each other.
        getDependencies().concessionPlusOneResponseManager.let { changePlusOneTypesResponseManager ->
            payload.passengersCount = changePlusOneTypesResponseManager.getTotalPassengerCount()
            // These writes go into the payload object that is then set on the returned state, so
            // the new counts travel with it.
            payload.plusOneTypesItemsCount = changePlusOneTypesResponseManager.getTotalItemCount()
        }

        // The destination-first setting decides the return screen. When it is true the user
        // returns to destination setting; otherwise to origin setting.
        val returnToState = if (getDependencies().settingsManager.isDestinationFirst()) {
            SetDestinationState::class.java
        } else {
            SetOriginState::class.java
        }

        // Builds the chosen state with the updated payload.
        return getStateMachine().buildState(State.builder(returnToState).setPayload(payload))
    }

    // Maps a back press to the previous logical screen for each idle sub-state. States not listed
    // are returned unchanged, so back does nothing for them here. Branches are checked in order,
    // so a state matching several types takes the first branch.
    override fun handleClickActivityBackButton(state: State<*>, event: ClickActivityBackButtonEvent): State<*> {
        return when (state) {
            is EditDestinationAddressState, is EditOriginAddressState -> {
                // Both edit-address states go to a back-pressed state, and which one depends only
                // on the destination-first setting, not on which address was being edited.
                if (!getDependencies().settingsManager.isDestinationFirst()) {
                    // This path uses the edit-address payload rather than the idle payload, and
                    // asks the builder to reuse the last state.
                    val editAddressStatePayload = getEditIdleAddressPayload(state)
                    getStateMachine().buildState(
                        State.builder(EditOriginAddressBackPressedState::class.java)
                            .setPayload(editAddressStatePayload)
                            .setReuseLastState(true)
                    )
                } else {
                    // Destination-first path: uses the plain idle payload for the destination
                    // back-pressed state.
                    buildState(
                        EditDestinationAddressBackPressedState::class.java,
                        getIdleStatePayload(state),
                        false
                    )
                }
            }

            is SetOnMapDestinationState -> {
                // Looks in the state history for an EditDestinationAddressState, so back from
                // picking a destination on the map returns to that earlier edit screen with its
                // payload.
                val savedEditDestinationAddressState = getStateMachine().getStateInHistoryByClassType(
                    EditDestinationAddressState::class.java
                )
                // The on-map destination is dropped before leaving, whether or not an edit state
                // is found in history.
                mapActivityViewModel.clearDestination()

                // When an earlier edit state exists its payload is reused; otherwise a fresh edit
                // state is built.
                if (savedEditDestinationAddressState != null) {
                    // The current map location is set to the origin's coordinates when an origin
                    // exists. With no origin, the stored location is left as it was.
                    val editAddressStatePayload = getEditIdleAddressPayload(savedEditDestinationAddressState)
                    mapActivityViewModel.originSelection?.latLng?.let {
                        editAddressStatePayload.currentMapLocation = it
                    }

                    // Rebuilds using the saved state's runtime class, so any subclass of
                    // EditDestinationAddressState that was in history is restored as that same
                    // class.
                    buildState(
                        savedEditDestinationAddressState.javaClass,
                        editAddressStatePayload,
                        false
                    )
                } else {
                    // No edit state in history: falls back to a new EditDestinationAddressState
                    // through the class-and-flag overload.
                    buildState(
                        EditDestinationAddressState::class.java,
                        true
                    )
                }
            }

            is SetOnMapOriginState -> {
                // Mirror of the destination case for origin, but without a history lookup: the
                // origin is cleared and a new EditOriginAddressState is built.
                mapActivityViewModel.clearOrigin()
                buildState(
                    EditOriginAddressState::class.java,
                    true
                )
            }

            is IdlePublicTransportationLineDetailsInterface -> {
                // Back on a line-details screen behaves exactly like the close-line-details
                // action, by calling that handler with a fresh event.
                handleClickCloseLineDetails(
                    state,
                    ClickCloseLineDetailsEvent()
                )
            }

            is IdlePublicTransportationTimetableInterface -> {
                // Back on a timetable screen runs the same path as a finished POI-dismiss
                // animation.
                handleClickDismissPoiSelectionAnimationFinished(
                    state,
                    ClickDismissPoiSelectionAnimationFinishedEvent()
                )
            }

            is IdleChangePlusOneTypesState -> {
                // Leaves the passenger-type screen for SetOriginState with the current payload.
                // This path does not consult the destination-first setting and does not copy
                // counts from the concession manager.
                buildState(
                    SetOriginState::class.java,
                    getIdleStatePayload(state),
                    false
                )
            }

            is OriginPoiMarkerSelectedState,
            is DestinationPoiMarkerSelectedState -> {
                // Back on a selected POI marker (origin or destination) dismisses the selection
                // through the same handler as a finished dismiss animation.
                handleClickDismissPoiSelectionAnimationFinished(
                    state,
                    ClickDismissPoiSelectionAnimationFinishedEvent()
                )
            }

            is SetOnMapDestinationMovingToSuggestionLocationState -> {
                // Back while the map moves to a suggested dropoff returns to SetDestinationState.
                buildState(
                    SetDestinationState::class.java,
                    true
                )
            }

            else -> state
        }
    }
}
