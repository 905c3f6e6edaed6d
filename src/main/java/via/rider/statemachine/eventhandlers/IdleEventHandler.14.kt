/*
 * Turns events raised while the rider is on the idle booking screen into the next state machine
 * State. Each override reads the current state's payload through getIdleStatePayload2 or
 * getEditIdleAddressPayload. Some overrides also push an origin or destination choice into the
 * UserLocationSelectionManager. Each then either builds a new state through
 * stateMachine.buildState or returns an existing state taken from history. Persona and payment
 * outcomes go to PaymentPersonaStateBuilder, and the service area polygon resolver is used to pick
 * where a manually chosen drop-off is centred.
 */
package via.rider.statemachine.eventhandlers

import com.google.android.gms.maps.model.LatLngBounds
import via.rider.features.service_area.toViaLatLng
import via.rider.features.service_area.usecase.IsRoutePermittedUseCase
import via.rider.features.service_area.usecase.LocationServicePolygonResolver
import via.rider.features.booking_flow.usecases.statemachine.migration.RideBookingEvent
import via.rider.features.booking_flow.usecases.statemachine.migration.UnitPayloadEvent
import via.rider.model.LocationSource2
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
import via.rider.statemachine.payload.EditIdleAddressStatePayload
import via.rider.statemachine.states.idle.IdleChangePlusOneTypesErrorDialogState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToDropoffSuggestionManualLocationState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.RequestingDestinationAddressAutoCompleteState
import via.rider.util.MapGeoUtils
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.statemachine.State
import via.statemachine.annotations.AutoEventHandler

/**
 * The annotation lists the event classes declared for this handler, and the handle methods below
 * override hooks named after those same events. A new override should have its event class added
 * to this list as well, so that the two stay in step.
 */
@AutoEventHandler(events = [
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
])
/**
 * serviceAreaUseCase is only called during manual drop-off selection, where it returns the polygon
 * that contains a point. mapActivityViewModel receives the origin and destination writes.
 * handlerDependency is a Kotlin Lazy, so its value is created on first access and not when this
 * handler is constructed.
 */
class IdleEventHandler(
    private val serviceAreaUseCase: LocationServicePolygonResolver,
    private val mapActivityViewModel: UserLocationSelectionManager,
    private val isRoutePermittedUseCase: IsRoutePermittedUseCase,
    private val handlerDependency: Lazy<IdleEventHandlerDependency>
) :
    IdleStateEventHandler(),
    RiderStateEventHandler {

    // Wraps the current state and its idle payload in a PaymentPersonaStateBuilder, and lets that
    // builder choose the state that follows a failed persona change.
    override fun handleChangePersonaError(
        state: State<*>,
        event: ChangePersonaErrorEvent
    ): State<*> {
        return PaymentPersonaStateBuilder(stateMachine, state, getIdleStatePayload2(state))
            .onChangePersonaError(event)
    }

    // The rider is sent to destination editing after the permitted areas update. If an
    // EditDestinationAddressState is already in history, that state object is reused; otherwise a
    // new one is built around the current payload.
    override fun handleUpdatedPermittedAreasInEditOriginAddress(
        state: State<*>,
        event: UpdatedPermittedAreasInEditOriginAddressEvent
    ): State<*> {
        // The lookup is by class, so the entry found is whatever EditDestinationAddressState is
        // held in history, and it may carry stale values that the lines below overwrite.
        val stateInHistory = getStateMachine().getStateInHistoryByClassType(EditDestinationAddressState::class.java)
        val oldPayload = getIdleStatePayload2(state)
        if (stateInHistory != null) {
            // The cast expects that history entry to carry an EditIdleAddressStatePayload; any
            // other payload type throws ClassCastException here.
            val oldEditIdleAddressStatePayload = stateInHistory.payload as EditIdleAddressStatePayload
            // The keyboard is forced open on the reused state, and the bottom sheet, map location
            // and both passenger counts are copied from the current payload so the old edit screen
            // matches what the rider sees now.
            oldEditIdleAddressStatePayload.corePayload.keyboardOpen = true
            oldEditIdleAddressStatePayload.corePayload.bottomSheetState = oldPayload.bottomSheetState
            oldEditIdleAddressStatePayload.currentMapLocation = oldPayload.currentMapLocation
            oldEditIdleAddressStatePayload.passengersCount = oldPayload.passengersCount
            oldEditIdleAddressStatePayload.plusOneTypesItemsCount = oldPayload.plusOneTypesItemsCount
            // The same history instance is returned after being changed in place; no new state is
            // built on this path.
            return stateInHistory
        }
        // Nothing was found in history, so a fresh edit payload is made from the current idle
        // payload. Unlike the reuse path above, keyboardOpen is not set here.
        return getStateMachine().buildState(
            State.builder(EditDestinationAddressState::class.java).setPayload(
                EditIdleAddressStatePayload(oldPayload)
            )
        )
    }

    // Stores the text from the event on the edit payload and moves to the destination autocomplete
    // request state.
    override fun handleDestinationAddressInputEdited(
        state: State<*>,
        event: DestinationAddressInputEditedEvent
    ): State<*> {
        val payload = getEditIdleAddressPayload(state)
        payload.destinationAddressInputText = event.payload

        // setReuseLastState(false) is passed explicitly here, whereas the marker animation cancel
        // path passes true.
        return stateMachine.buildState(
            State.builder(RequestingDestinationAddressAutoCompleteState::class.java)
                .setPayload(payload).setReuseLastState(false)
        )
    }

    // Same delegation as the persona error path: the builder gets the current state and its idle
    // payload and produces the state that follows a persona change response.
    override fun handlePersonaChangeResponse(
        state: State<*>,
        event: PersonaChangeResponseEvent
    ): State<*> {
        return PaymentPersonaStateBuilder(stateMachine, state, getIdleStatePayload2(state))
            .onPersonaChangeResponse(event)
    }

    // A tap on the destination bubble is handled exactly like a tap on the destination address
    // view, and the bubble event itself is passed through.
    override fun handleClickDestinationAddressBubbleView(
        state: State<*>,
        event: ClickDestinationAddressBubbleViewEvent
    ): State<*> {
        return handleClickDestinationAddressView(state, event)
    }

    // The out-of-zone origin button goes straight to origin editing, so the rider can pick a
    // pickup point that is inside the zone.
    override fun handleClickOriginOutOfZoneButton(
        state: State<*>,
        event: ClickOriginOutOfZoneButtonEvent
    ): State<*> {
        return buildEditOriginAddressState(state)
    }

    // A cancelled marker animation leads to no real transition.
    override fun handleClickMapMarkerAnimationCanceled(
        state: State<*>,
        event: ClickMapMarkerAnimationCanceledEvent
    ): State<*> {
        // The builder is given the current state's own class with reuse enabled, so the machine
        // stays on the same kind of state.
        return stateMachine.buildState(State.builder(state::class.java).setReuseLastState(true))
    }

    // createErrorPayload combines the current state and the error event into the payload that the
    // plus-one types error dialog state displays.
    override fun handleIdlePlusOneTypesError(
        state: State<*>,
        event: IdlePlusOneTypesErrorEvent
    ): State<*> {
        val payload = createErrorPayload(state, event)
        return stateMachine.buildState(
            State.builder(
                IdleChangePlusOneTypesErrorDialogState::class.java
            ).setPayload(payload)
        )
    }

    // Sets the destination for a drop-off that the rider chose by hand, and may then move it to
    // the centre of the service polygon around that point.
    override fun handleDropoffSuggestionManualSelectionClick(
        state: State<*>,
        event: DropoffSuggestionManualSelectionClickEvent
    ): State<*> {
        val payload = getIdleStatePayload2(state)

        // The favorite's own location is set first. It stays as the destination whenever no
        // polygon, or no vertex list, is found for that point.
        mapActivityViewModel.setDestinationLocation(event.payload.serializableFavorite.latLng)
        // The polygon is resolved from the favorite's polygonStyleLatLng, and the bounds below are
        // built from that polygon's vertices.
        val polygon = serviceAreaUseCase.invoke(event.payload.serializableFavorite.latLng.polygonStyleLatLng)
        polygon?.latLngList?.let {
            // The bounds cover every vertex of the polygon. For example, vertices (0,0), (0,2),
            // (2,2) and (2,0) give a centre of (1,1), and that centre replaces the favorite's
            // location. An empty vertex list makes build() throw IllegalStateException, because
            // the Maps LatLngBounds builder needs at least one point.
            val boundsBuilder = LatLngBounds.builder()
            it.forEach { latLng ->
                boundsBuilder.include(latLng)
            }
            val bounds = boundsBuilder.build()
            // The centre is the centre of the bounding box. For an irregular polygon this need not
            // be a point inside the polygon.
            val center = bounds.center

            // Recenter on the middle of the service polygon that contains the selected location
            mapActivityViewModel.setDestinationLocation(MapGeoUtils.latLngToViaLatLng(center))
        }

        // The idle payload is passed on unchanged, and the destination chosen above lives only in
        // mapActivityViewModel.
        return stateMachine.buildState(
            State.builder(SetDestinationMovingToDropoffSuggestionManualLocationState::class.java)
                .setPayload(payload)
        )
    }


    // Confirms the point under the map pin as the origin, then hands off to the shared origin
    // click logic, tagged as coming from the map home screen via the map pin.
    override fun handleClickSetOrigin(state: State<*>, event: ClickSetOriginEvent): State<*> {
        val payload = getIdleStatePayload2(state)
        // The !! throws a NullPointerException if the current map location has no
        // polygonStyleLatLng.
        val originLoc = event.payload.currentMapLocation.polygonStyleLatLng!!
        // The origin is approved in the location manager before handleOriginClick runs, so the
        // manager already holds the origin whatever state that call produces.
        mapActivityViewModel.approveOriginLocation(originLoc.toViaLatLng())
        return handleOriginClick(
            state,
            payload,
            originLoc,
            SearchSource.MapHomeScreen,
            LocationSource2.MapPin
        )
    }

    // Destination search opens only while the current state is in zone. Otherwise the rider is
    // sent to origin editing first.
    override fun handleClickSearchDestinationAddressView(
        state: State<*>,
        event: ClickSearchDestinationAddressViewEvent
    ): State<*> {
        return if (isStateInZone(state)) {
            // A new ClickDestinationAddressViewEvent is created here because the search click
            // event is a different type from the one the address view handler takes.
            handleClickDestinationAddressView(state, ClickDestinationAddressViewEvent())
        } else {
            buildEditOriginAddressState(state)
        }
    }

    // Clears the destination and returns to SetDestinationState, keeping the current idle payload.
    override fun handleResetDestination(state: State<*>, event: ResetDestinationEvent): State<*> {
        val payload = getIdleStatePayload2(state)
        // analytics
        val requestedPickupDropoffEvent: RequestedPickupDropoffEvent = RequestedPickupDropoffEvent.create()
        // flowStartTs is wall-clock time in milliseconds since the epoch, taken at the moment of
        // the reset.
        requestedPickupDropoffEvent.flowStartTs = System.currentTimeMillis()
        requestedPickupDropoffEvent.pushToAnalyticsContext()

        // Only the destination held in the location manager is cleared here; the payload handed to
        // SetDestinationState is the one read at the top of this method.
        mapActivityViewModel.clearDestination()
        return stateMachine.buildState(State.builder(SetDestinationState::class.java).setPayload(payload))
    }
}
