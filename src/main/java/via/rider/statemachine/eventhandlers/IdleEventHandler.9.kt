/*
 * Turns taps and responses in the rider's address-picking screens into the next state of the
 * booking state machine. A tapped origin suggestion goes to one of several places: a place-details
 * lookup, a map-based manual selection, a public-transport POI view, the origin or destination
 * step, or a permitted-area refresh. Which one depends on the suggestion's coordinates, its
 * service polygon, its type and the current selection. The handlers change the shared payload and
 * the origin selection held by UserLocationSelectionManager before building the next state. Some
 * states are also saved in the state machine under the companion keys, so that a later handler can
 * pop and rebuild them.
 */
package via.rider.statemachine.eventhandlers

import via.rider.features.booking_flow.usecases.statemachine.migration.DefaultPrescheduleStepState
import via.rider.features.booking_flow.usecases.statemachine.migration.RideBookingEvent
import via.rider.features.booking_flow.usecases.statemachine.migration.UnitPayloadEvent
import via.rider.features.service_area.toLatLng
import via.rider.features.service_area.toViaLatLng
import via.rider.features.service_area.usecase.LocationServicePolygonResolver
import via.rider.model.MarkerType
import via.rider.model.SearchSource
import via.rider.repository.PoiDataRepository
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
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.map.SetOnMapOriginMovingToManualSelectionState
import via.rider.statemachine.states.idle.poi.OriginOnMapPoiPublicTransportWithTimetableSelectedState
import via.rider.statemachine.states.idle.poi.OriginPoiPublicTransportWithTimetableSelectedState
import via.rider.statemachine.states.idle.suggestions.RequestingOriginAddressPlaceDetailsState
import via.rider.statemachine.states.idle.suggestions.UpdatePermittedAreasAfterSelectingOriginAddressSuggestionState
import via.rider.statemachine.states.interfaces.SetOnMapInterface
import via.rider.util.PublicTransportDrawerUtils
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.statemachine.State
import via.statemachine.annotations.AutoEventHandler

/**
 * Lists the event classes tied to this handler. Only four handlers are overridden in this class;
 * every other listed event gets whatever behaviour the inherited IdleStateEventHandler gives it.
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
 * serviceAreaUseCase is called like a function to look up the service polygon for a coordinate.
 * mapActivityViewModel holds the origin selection and current selection, which the handlers read
 * and overwrite. stateMachine and repositoriesContainer come from the base class.
 */
class IdleEventHandler(
    private val serviceAreaUseCase: LocationServicePolygonResolver,
    private val mapActivityViewModel: UserLocationSelectionManager,
) : IdleStateEventHandler(), RiderStateEventHandler {

    // The result depends on the tapped suggestion. At exactly (0.0, 0.0) it goes to a
    // place-details request. With a service polygon it goes to map manual selection. A type 3 POI
    // with a drawer goes to a timetable state. Otherwise it goes to SetOriginState or
    // SetDestinationState if the current selection is addressed and in zone, and to a
    // permitted-area refresh if not.
    override fun handleClickOriginSuggestion(
        state: State<*>,
        event: ClickOriginSuggestionEvent,
    ): State<*> {
        // The suggestion is stored on the payload before branching, so every next state built
        // below carries it.
        val payload = getEditIdleAddressPayload(state)
        payload.selectedOriginSuggestion = event.payload

        // The whole if/else chain is the return value; each leaf ends in a state-building call.
        return event.payload.serializableFavorite.let { result ->
            if (result.latitude == 0.0 && result.longitude == 0.0) {
                // Saved before leaving, under the same key the polygon branch uses, so the
                // pre-click state can be fetched by that key on either path.
                stateMachine.savePreviousState(CLICK_MANUAL_SELECTION_SAVED_STATE_KEY, state)
                // setReuseLastState(false) is passed only on this path; the other builders here
                // leave that flag as the builder sets it.
                stateMachine.buildState(
                    State
                        .builder(RequestingOriginAddressPlaceDetailsState::class.java)
                        .setPayload(payload)
                        .setReuseLastState(false)
                )
            } else {
                // latLng gives both the plain lat/lng used for the zone check and the nullable
                // polygon-style coordinate used for the polygon lookup and the POI check.
                val locationWithPolygon = result.latLng
                val polygonStyleLatLng = locationWithPolygon.polygonStyleLatLng

                // Find the service polygon for the location
                val polygon = serviceAreaUseCase(polygonStyleLatLng)
                // Zoom and in-zone flag are set for every non-zero suggestion, including the
                // no-polygon paths below, because they run before the polygon test.
                payload.cameraZoomLevel = 17.0f
                payload.isInZone = isLatLngInZone(locationWithPolygon.lat, locationWithPolygon.lng)

                // A resolved polygon means the location needs manual selection on the map. The old
                // origin marker is removed and the camera target is set to the suggestion before
                // moving there.
                if (polygon != null) {
                    stateMachine.savePreviousState(CLICK_MANUAL_SELECTION_SAVED_STATE_KEY, state)
                    payload.removeMarker(MarkerType.ORIGIN_MARKER)
                    payload.currentMapLocation = locationWithPolygon
                    buildState(
                        State
                            .builder(SetOnMapOriginMovingToManualSelectionState::class.java)
                            .setPayload(payload)
                    )
                } else {
                    // Only updates the address text when an origin selection with an address
                    // already exists; otherwise nothing is written.
                    mapActivityViewModel.originSelection?.address?.also {
                        it.fullAddress = result.fullAddress
                    }

                    // Type 3 is handled as a point of interest
                    if (result.type == 3 && polygonStyleLatLng != null) {
                        // Here the origin is set from the converted polygon-style coordinate. The
                        // non-POI branch below uses result.latLng directly.
                        mapActivityViewModel.setOriginLocation(polygonStyleLatLng.toViaLatLng(), SearchSource.FromList)
                        // Looks up POI data for the same coordinate, so the drawer check is about
                        // the tapped stop.
                        val poiData = PoiDataRepository.PoiBitmapFactory().getPoiEntity(polygonStyleLatLng.toLatLng())
                        // When the public-transport drawer can be shown, the flow goes to a
                        // timetable state and skips the zone check below.
                        if (PublicTransportDrawerUtils.isPublicTransportDrawerShownSafely(poiData)) {
                            // If the current state is a set-on-map state, the on-map timetable
                            // variant is used; from any other state, the list variant is used.
                            val poiResultState =
                                if (state is SetOnMapInterface) {
                                    OriginOnMapPoiPublicTransportWithTimetableSelectedState::class.java
                                } else {
                                    OriginPoiPublicTransportWithTimetableSelectedState::class.java
                                }
                            buildState(poiResultState, payload)
                        } else {
                            // currentSelection is read after setOriginLocation, so this check sees
                            // the location just set.
                            val selection = mapActivityViewModel.currentSelection
                            // Both an address and an in-zone position are required. With a null
                            // selection or address, the permitted-area update state is chosen even
                            // if the point is in zone.
                            if (selection?.address != null && isLatLngInZone(selection.latLng.lat, selection.latLng.lng)) {
                                // The keyboard is marked closed only when moving on to the origin
                                // or destination step.
                                payload.corePayload.isKeyboardOpen = false
                                val destinationState =
                                    if (!repositoriesContainer.settingsManager.isDestinationFirst) {
                                        SetOriginState::class.java
                                    } else {
                                        SetDestinationState::class.java
                                    }
                                stateMachine.buildState(
                                    State.builder(destinationState)
                                        .setPayload(payload)
                                )
                            } else {
                                // This state is built with the incoming state's payload rather
                                // than the local payload variable.
                                stateMachine.buildState(
                                    State.builder(UpdatePermittedAreasAfterSelectingOriginAddressSuggestionState::class.java)
                                        .setPayload(state.payload)
                                )
                            }
                        }
                    } else {
                        // Same in-zone and address rule as the POI path without a drawer, but the
                        // origin comes from result.latLng.
                        mapActivityViewModel.setOriginLocation(result.latLng, SearchSource.FromList)

                        val selection = mapActivityViewModel.currentSelection
                        if (selection?.address != null && isLatLngInZone(selection.latLng.lat, selection.latLng.lng)) {
                            payload.corePayload.isKeyboardOpen = false
                            val destinationState =
                                if (!repositoriesContainer.settingsManager.isDestinationFirst) {
                                    SetOriginState::class.java
                                } else {
                                    SetDestinationState::class.java
                                }
                            stateMachine.buildState(
                                State.builder(destinationState)
                                    .setPayload(payload)
                            )
                        } else {
                            // As in the POI branch, the incoming state's payload is passed here
                            // rather than the local payload variable.
                            stateMachine.buildState(
                                State.builder(UpdatePermittedAreasAfterSelectingOriginAddressSuggestionState::class.java)
                                    .setPayload(state.payload)
                            )
                        }
                    }
                }
            }
        }
    }

    // Ignores the current state and event and returns whatever state the state machine reports as
    // previous.
    override fun handleClickIdleEnableLocationServicesDialogPositive(
        state: State<*>,
        event: ClickIdleEnableLocationServicesDialogPositiveEvent,
    ) = stateMachine.previousState

    // Only IdleState instances carry a zone flag. Any other state counts as in zone, so a non-idle
    // state returns true, and an IdleState whose payload has isInZone false returns false.
    fun isStateInZone(state: State<*>): Boolean {
        return when (state) {
            is IdleState<*> -> state.payload.isInZone
            else -> true
        }
    }

    // Inside a preschedule step the tap is ignored and the same state is returned. Otherwise the
    // next state is built from the idle payload and the current origin's polygon-style coordinate.
    override fun handleClickOriginWhitelistSelected(
        state: State<*>,
        event: ClickOriginWhitelistSelectedEvent,
    ): State<*> {
        if (state is DefaultPrescheduleStepState) return state

        // Continue with the location of the current origin selection
        val originLocation = mapActivityViewModel.originSelection?.latLng
        // With no origin selection the coordinate passed is null, and buildNextState gets no
        // location.
        return buildNextState(getIdleStatePayload(state), originLocation?.polygonStyleLatLng)
    }

    override fun handleClickNegativeWavConfirmation(
        state: State<*>,
        event: ClickNegativeWavConfirmationEvent,
    ): State<*> {
        // Handles user clicking 'Cancel' in the WAV toggle dialog
        stateMachine.popSavedPreviousStateByKey(WAV_TOGGLE_SAVED_STATE_KEY)?.let {
            // A new state of the saved state's class is built from its stored payload, rather than
            // the saved instance being returned.
            return buildState(it.javaClass, it.payload)
        }
        // If nothing was saved, the dialog is left for the origin selection with the current idle
        // payload.
        return buildState(SetOriginState::class.java, getIdleStatePayload(state))
    }

    // Fully qualified key strings keep these saved-state slots apart from other keys stored in the
    // same state machine.
    companion object {
        /**
         * Written by handleClickOriginSuggestion on the place-details and polygon paths; nothing
         * in this class reads it back.
         */
        private const val CLICK_MANUAL_SELECTION_SAVED_STATE_KEY =
            "via.rider.statemachine.eventhandlers.IdleEventHandler.CLICK_MANUAL_SELECTION_SAVED_STATE_KEY"
        /**
         * Read (and removed via pop) by the negative WAV confirmation handler; the code that saves
         * under this key is not in this class.
         */
        private const val WAV_TOGGLE_SAVED_STATE_KEY =
            "via.rider.statemachine.eventhandlers.IdleEventHandler.WAV_TOGGLE_SAVED_STATE_KEY"
    }
}
