/*
 * Turns the end of a map camera move into the next idle booking state. The handler reads the
 * camera target and zoom from the event and records them, together with the fallback service-area
 * test, in the idle payload taken from the current state. It then tests the current state against
 * a chain of state types. The first match decides which origin or destination update goes to the
 * shared location selection manager and which state class is built with that payload. Some tests
 * compare the exact class and others use instanceof, so a state that fits several tests takes the
 * earliest one. If no test matches, the incoming state is returned.
 */
package via.rider.statemachine.eventhandlers

import com.google.android.gms.maps.model.CameraPosition
import via.rider.features.booking_flow.usecases.statemachine.migration.RideBookingEvent
import via.rider.features.booking_flow.usecases.statemachine.migration.UnitPayloadEvent
import via.rider.features.polygons.GeoPoint
import via.rider.features.service_area.toGeoPoint
import via.rider.features.service_area.toGeoPointFromViaLatLng
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.infra.utils.ObjectUtils
import via.rider.model.LocationSource2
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
import via.rider.statemachine.payload.EditIdleAddressStatePayload
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.SetDestinationMovingToSuggestionLocationState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOnMapDestinationMovingToSuggestionLocationState
import via.rider.statemachine.states.idle.SetOriginMovingToSuggestionLocationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.map.MovingToPreviousOriginLocationState
import via.rider.statemachine.states.idle.map.SetDestinationMapMovingState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToCurrentLocationState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToDropoffSuggestionLocationState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToOriginCurrentLocationState
import via.rider.statemachine.states.idle.map.SetOnMapDestinationMovingToCurrentLocationState
import via.rider.statemachine.states.idle.map.SetOnMapDestinationMovingToFavoriteMarkerState
import via.rider.statemachine.states.idle.map.SetOnMapDestinationMovingToOriginManualSelectionState
import via.rider.statemachine.states.idle.map.SetOnMapOriginMovingToCurrentLocationState
import via.rider.statemachine.states.idle.map.SetOnMapOriginMovingToManualSelectionState
import via.rider.statemachine.states.idle.map.SetOriginMapMovingState
import via.rider.statemachine.states.idle.map.SetOriginMovingToCurrentLocationState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.MapMovingToSelectedDestinationAddressSuggestionState
import via.rider.statemachine.states.idle.suggestions.MapMovingToSelectedOriginAddressSuggestionState
import via.rider.statemachine.states.idle.suggestions.SetDestinationAfterProposalState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationMapMovingState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginMapMovingState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginState
import via.rider.statemachine.states.idle.suggestions.SetOriginAfterProposalState
import via.rider.statemachine.states.idle.suggestions.SetOriginLastKnownLocationState
import via.rider.statemachine.states.interfaces.MapMovingToManualSelectionStateInterface
import via.rider.util.MapGeoUtils
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection
import via.statemachine.Event
import via.statemachine.State
import via.statemachine.annotations.AutoEventHandler

/**
 * Handles the events of the idle states of the rider app.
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
 * Takes the shared idle handling from IdleStateEventHandler and overrides only the
 * map-move-finished step shown here. The handled event types are declared in the annotation above.
 */
class IdleEventHandler : IdleStateEventHandler(), RiderStateEventHandler {
    // Holds the origin and destination selections that several branches read or write. For
    // example, the suggestion branch reads destinationSelection, and the pin branches call
    // setOriginLocation or setDestinationLocation.
    private val mapActivityViewModel: UserLocationSelectionManager

    // Expects the event payload to be a CameraPosition. Each cast below throws ClassCastException
    // if the payload is anything else. Returns either a freshly built state or, when nothing
    // matches, the state it was given.
    override fun handleMapMoveFinished(
        state: State<*>,
        event: MapMoveFinishedEvent,
    ): State<*> {
        // Shadows the parameter so that branches can replace it. The value left in it at the end
        // is the result.
        var state = state
        // Copies only latitude and longitude from the camera target. Zoom is read separately
        // further down.
        val viaLatLng =
            ViaLatLng((event.payload as CameraPosition).target.latitude, (event.payload as CameraPosition).target.longitude)
        // This single payload object is changed in place and then handed to whichever state the
        // chosen branch builds. Its map location, zone flag and zoom are set before any branch
        // runs.
        var idleStatePayload: IdleStatePayload =
            getIdleStatePayload(state)
        // Runs for every state, including states that no branch matches.
        updateMapLocation(idleStatePayload, viaLatLng)
        // Default zone flag, computed from where the camera stopped. The suggestion-location
        // branch overwrites it with a value based on the selected destination instead.
        idleStatePayload.isInZone = MapGeoUtils.isInFallbackServiceArea(
            viaLatLng.polygonStyleLatLng
        )
        // Stored so that the next state keeps the zoom level the camera ended at.
        idleStatePayload.cameraZoomLevel = (event.payload as CameraPosition).zoom
        // Exact class comparison: a subclass of SetOnMapOriginState does not match here and falls
        // through to the later instanceof tests. In this state, the pin position at camera rest
        // becomes the origin.
        if (state.javaClass == SetOnMapOriginState::class.java) {
            mapActivityViewModel.setOriginLocation(
                viaLatLng,
                SearchSource.MapHomeScreen,
                locationSource = LocationSource2.MapPin
            )
            // Rebuilds the same state class with the updated payload, so the screen stays in pin
            // mode while showing the new zone and zoom values.
            state = stateMachine.buildState(State.builder(state.javaClass).setPayload(idleStatePayload))
        } else if (state.javaClass == SetOnMapDestinationState::class.java) {
            mapActivityViewModel.setDestinationLocation(
                viaLatLng,
                SearchSource.MapHomeScreen,
                locationSource = LocationSource2.MapPin
            )
            state = stateMachine.buildState(State.builder(state.javaClass).setPayload(idleStatePayload))
        } else if (state.javaClass == SetOriginMovingToSuggestionLocationState::class.java) {
            // After the map reaches an origin suggestion, the settings decide the next state. If
            // shouldContinueToDestination is true, the flow goes to SetDestinationState; if false,
            // it stays in SetOriginState.
            val nextState = if (repositoriesContainer.settingsManager.shouldContinueToDestination()) {
                SetDestinationState::class.java
            } else {
                SetOriginState::class.java
            }
            // No origin is written to the manager here. Only the state and payload change.
            state = stateMachine.buildState(State.builder(nextState).setPayload(idleStatePayload))
        } else if (state.javaClass == SetDestinationMovingToSuggestionLocationState::class.java || state.javaClass == SetOnMapDestinationMovingToSuggestionLocationState::class.java) {
            // Reads the destination that was already chosen. It may be null, and null is treated
            // as out of zone.
            val destinationSelection: UserLocationSelection? = mapActivityViewModel.destinationSelection
            // Tests the selected destination, not the camera target, against the fallback service
            // area. For example, a destination inside the area leads to SetDestinationState with
            // isInZone true. A null or outside destination leads to the address editor with
            // isInZone false.
            if (destinationSelection != null && MapGeoUtils.isInFallbackServiceArea(
                    toGeoPointFromViaLatLng(destinationSelection.latLng)
                )
            ) {
                // Overrides the camera-based flag set earlier, because the destination's own
                // position decides the zone here.
                idleStatePayload.isInZone = true
                state = stateMachine.buildState(State.builder(SetDestinationState::class.java).setPayload(idleStatePayload))
            } else {
                // Marks the payload out of zone before it is passed to the address editor state.
                idleStatePayload.isInZone = false
                // The origin position, if one is selected, goes to the editor builder. It is null
                // when there is no origin selection.
                val latLng: GeoPoint? =
                    mapActivityViewModel.originSelection?.latLng?.polygonStyleLatLng
                // Returns straight away, so the assignment-and-return path at the end of the
                // method is skipped for this case.
                return buildEditDestinationAddressState(idleStatePayload, latLng)
            }
        } else if (state is SetDestinationMovingToOriginCurrentLocationState) {
            // Even though the next state is SetDestinationState, the camera target is written as
            // the origin, with MapPin as its source.
            mapActivityViewModel.setOriginLocation(
                viaLatLng,
                SearchSource.MapHomeScreen,
                locationSource = LocationSource2.MapPin
            )
            // The origin is fixed and the flow moves on to choosing the destination.
            state = stateMachine.buildState(State.builder(SetDestinationState::class.java).setPayload(idleStatePayload))
        } else if (state is MapMovingToManualSelectionStateInterface) {
            // The map reached the manually selected location: apply it as the origin or the destination.
            val target = (event.payload as CameraPosition).target
            // Two manual-selection states apply the target as the origin. Every other implementer
            // of the manual-selection interface applies it as the destination.
            if (state is SetOnMapOriginMovingToManualSelectionState || state is SetOnMapDestinationMovingToOriginManualSelectionState) {
                // Delegates to the shared origin-click handling, tagging the source as
                // ManualSelection. Its returned state becomes the result.
                state = handleOriginClick(state, idleStatePayload, toGeoPoint(target), SearchSource.MapHomeScreen, LocationSource2.ManualSelection)
            } else {
                // Builds a synthetic click event that carries the camera position. This way the
                // destination goes through the same handler as a user pressing the set-destination
                // button. The cast is needed because the builder returns the base Event type.
                val clickSetDestinationEvent = Event.Builder(ClickSetDestinationEvent::class.java)
                    .setPayload(viaLatLng)
                    .build() as ClickSetDestinationEvent
                // The handler's returned state becomes the result of this method.
                state = handleClickSetDestination(state, clickSetDestinationEvent)
            }
        } else if (ObjectUtils.isInstanceOfAny(
                state,
                SetOriginMapMovingState::class.java,
                SetOriginMovingToCurrentLocationState::class.java,
                MovingToPreviousOriginLocationState::class.java
            )
        ) {
            // Applies the camera target as the origin from the home screen, with false as the last
            // argument. Compare the search-screen branch below, which passes true.
            applyOriginLocation(viaLatLng, SearchSource.MapHomeScreen, idleStatePayload, false)
            // Only a state that is also a SetOnMapOriginMovingToCurrentLocationState returns to
            // pin mode (SetOnMapOriginState). All other states in this group settle in
            // SetOriginState.
            state = stateMachine.buildState(
                State.builder(if (state is SetOnMapOriginMovingToCurrentLocationState) SetOnMapOriginState::class.java else SetOriginState::class.java).setPayload(idleStatePayload)
            )
        } else if (state is SetDestinationMapMovingState && (stateMachine.isPreviousStateClassEquals(SetDestinationState::class.java) || stateMachine.isPreviousStateClassEquals(SetDestinationMapMovingState::class.java))) {
            // This branch must stay above the next one, because the next test also matches
            // SetDestinationMapMovingState. Moving it lower would mean its previous-state
            // condition is never reached. It applies only when the state before was
            // SetDestinationState or SetDestinationMapMovingState.
            applyOriginLocation(viaLatLng, SearchSource.MapHomeScreen, idleStatePayload, false)
            // After the origin is updated, the flow returns to SetDestinationState with the
            // updated payload.
            state = stateMachine.buildState(State.builder(SetDestinationState::class.java).setPayload(idleStatePayload))
        } else if (ObjectUtils.isInstanceOfAny(
                state,
                SetDestinationMovingToCurrentLocationState::class.java, SetDestinationMapMovingState::class.java,
                SetDestinationMovingToDropoffSuggestionLocationState::class.java
            )
        ) {
            // In this group only the camera position is recorded. No origin or destination
            // selection is written to the manager.
            applyCameraPosition(viaLatLng, idleStatePayload)
            // A state that is also a SetOnMapDestinationMovingToCurrentLocationState goes back to
            // SetOnMapDestinationState. Every other matched state goes to SetDestinationState.
            state = stateMachine.buildState(
                State.builder(if (state is SetOnMapDestinationMovingToCurrentLocationState) SetOnMapDestinationState::class.java else SetDestinationState::class.java).setPayload(idleStatePayload)
            )
        } else if (state is MapMovingToSelectedOriginAddressSuggestionState) {
            // The suggestion was applied before the move started, so arrival only switches to
            // origin pin mode.
            state =
                stateMachine.buildState(State.builder(SetOnMapOriginState::class.java).setPayload(idleStatePayload))
        } else if (state is SetOnMapOriginMapMovingState) {
            // Same origin update as the home-screen branch, but tagged MapSearchScreen and with
            // true as the last argument.
            applyOriginLocation(viaLatLng, SearchSource.MapSearchScreen, idleStatePayload, true)
            state =
                stateMachine.buildState(State.builder(SetOnMapOriginState::class.java).setPayload(idleStatePayload))
        } else if (state is MapMovingToSelectedDestinationAddressSuggestionState) {
            // Arrival at a chosen destination suggestion switches to destination pin mode without
            // touching the selections.
            state =
                stateMachine.buildState(State.builder(SetOnMapDestinationState::class.java).setPayload(idleStatePayload))
        } else if (state is SetOriginAfterProposalState) {
            // Explicitly disables reusing the last state, so a new SetOriginState is built instead
            // of the existing one being resumed.
            state = stateMachine.buildState(State.builder(SetOriginState::class.java).setPayload(idleStatePayload).setReuseLastState(false))
        } else if (state is SetDestinationAfterProposalState) {
            // Drops the destination before address editing starts, so the editor opens without the
            // previously chosen destination.
            mapActivityViewModel.clearDestination()
            // The edit state needs its own payload type, so the idle payload is wrapped in
            // EditIdleAddressStatePayload. The last state is not reused.
            state = stateMachine.buildState(
                State.builder(EditDestinationAddressState::class.java).setPayload(
                    EditIdleAddressStatePayload(idleStatePayload)
                ).setReuseLastState(false)
            )
        } else if (state is SetOnMapDestinationMovingToFavoriteMarkerState) {
            // After moving to a favorite marker, the flow returns to destination pin mode with the
            // updated payload only.
            state =
                stateMachine.buildState(State.builder(SetOnMapDestinationState::class.java).setPayload(idleStatePayload))
        } else if (state is SetOnMapDestinationMapMovingState) {
            // Records the camera target for destination pin mode, like the current-location
            // destination group above.
            applyCameraPosition(viaLatLng, idleStatePayload)
            state =
                stateMachine.buildState(State.builder(SetOnMapDestinationState::class.java).setPayload(idleStatePayload))
        } else if (state is SetOriginLastKnownLocationState) {
            // Uses the same setting and choice as the origin-suggestion branch: continue to
            // SetDestinationState, or stay in SetOriginState.
            val nextState = if (repositoriesContainer.settingsManager.shouldContinueToDestination()) {
                SetDestinationState::class.java
            } else {
                SetOriginState::class.java
            }
            // Unlike the origin-suggestion branch, this build also turns off reuse of the last
            // state.
            state = stateMachine.buildState(
                State.builder(nextState).setPayload(idleStatePayload).setReuseLastState(false)
            )
        }
        // Returns the state built by the matching branch. When no branch matched, the state passed
        // in is returned and no new state is built.
        return state
    }
}
