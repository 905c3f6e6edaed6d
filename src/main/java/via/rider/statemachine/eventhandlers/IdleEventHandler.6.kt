/*
 * Turns idle-screen rider events into the next booking state. The AutoEventHandler annotation
 * lists the events tied to this handler, and each override takes the current state and an event
 * and returns the state to move to, often built from a payload copied from the current state. The
 * longest path handles a place-details response: it stores the chosen place as origin or
 * destination on mapActivityViewModel, checks whether the trip or the single point is in the
 * service area, and then picks one of four outcomes: move the map for manual selection, return to
 * setting a side, edit the other side, or keep editing. State is shared in two ways: through the
 * origin and destination selections on mapActivityViewModel, and through previous states that the
 * state machine saves under this file's two private keys.
 * handleShowOriginManualSelectionBeforeProposal saves a state under the manual-selection key, and
 * the place-details handler removes it when the place has no service polygon.
 */
package via.rider.statemachine.eventhandlers

import via.rider.features.booking_flow.usecases.statemachine.migration.DefaultPrescheduleStepState
import via.rider.features.booking_flow.usecases.statemachine.migration.RideBookingEvent
import via.rider.features.booking_flow.usecases.statemachine.migration.UnitPayloadEvent
import via.rider.features.polygons.GeoPoint
import via.rider.features.service_area.toViaLatLng
import via.rider.features.service_area.usecase.LocationServicePolygonResolver
import via.rider.model.LocationSource2
import via.rider.model.MarkerType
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
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.WavToggleConfirmationDialogState
import via.rider.statemachine.states.idle.map.SetOnMapDestinationMovingToManualSelectionState
import via.rider.statemachine.states.idle.map.SetOnMapOriginMovingToManualSelectionState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.interfaces.EditIdleAddressStateInterface
import via.rider.statemachine.states.interfaces.MapMovingStateInterface
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.statemachine.State
import via.statemachine.annotations.AutoEventHandler

/**
 * Declares, through AutoEventHandler, the event classes tied to this handler. Only a few of them
 * have an override in this class, and the list includes the generic RideBookingEvent and
 * UnitPayloadEvent along with the specific idle, map, toolbar and legacy events.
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
 * stateMachine, buildState, getIdleStatePayload, getEditIdleAddressPayload, isTripPermitted and
 * isLocationInServiceArea are used below but not declared in this class, so their behaviour is
 * defined outside it.
 */
class IdleEventHandler : IdleStateEventHandler(), RiderStateEventHandler {
    // Called as a function with a polygon-style lat/lng, and returns a polygon or null. The
    // place-details handler treats a non-null result as the place lying inside a service polygon
    // and moves the map there.
    private val serviceAreaUseCase: LocationServicePolygonResolver
    // Holds originSelection and destinationSelection. Handlers here both write these
    // (setOriginLocation, setDestinationLocation, address.fullAddress) and read them back, so one
    // handler's write is visible to later events.
    private val mapActivityViewModel: UserLocationSelectionManager
    
    // ═══════════════════════════════════════════════════════════════════════
    // WAV TOGGLE HANDLERS
    // ═══════════════════════════════════════════════════════════════════════

    override fun handleWavToggleUpdateError(
        state: State<*>,
        event: WavToggleUpdateErrorEvent
    ): State<*> {
        // Looks up the state stored under WAV_TOGGLE_SAVED_STATE_KEY. Within this file, the key is
        // used only in this handler.
        val savedState = stateMachine.popSavedPreviousStateByKey(WAV_TOGGLE_SAVED_STATE_KEY)
        return if (savedState != null) {
            // Builds a new state of the saved state's class from its payload instead of returning
            // the saved object itself. The !! throws if buildState gives null.
            buildState<State<*>>(savedState.javaClass, savedState.payload)!!
        } else {
            // When nothing was saved under the key, the handler falls back to the WAV confirmation
            // dialog, built with the idle payload taken from the current state.
            buildState<State<*>>(
                WavToggleConfirmationDialogState::class.java,
                getIdleStatePayload(state)
            )!!
        }
    }
    
    
    // ═══════════════════════════════════════════════════════════════════════
    // EDIT ADDRESS HANDLERS
    // ═══════════════════════════════════════════════════════════════════════

    override fun handleUpdatedPermittedAreasAfterSelectedOriginAddressSuggestion(
        state: State<*>,
        event: UpdatedPermittedAreasAfterSelectedOriginAddressSuggestionEvent
    ): State<*> {
        // Reuses the edit payload from the current state and forces keyboardOpen to true. Picking
        // an origin suggestion therefore moves straight on to editing the destination with the
        // keyboard shown.
        val editIdleAddressStatePayload = getEditIdleAddressPayload(state)
        editIdleAddressStatePayload.corePayload.keyboardOpen = true
        return stateMachine.buildState(
            State.builder(EditDestinationAddressState::class.java).setPayload(editIdleAddressStatePayload)
        )
    }
    
    override fun handleAddressPlaceDetailsResponse(
        state: State<*>,
        event: AddressPlaceDetailsResponseEvent
    ): State<*> {
        // Preschedule step states ignore this response: the same state instance is returned and no
        // selection is changed.
        if (state is DefaultPrescheduleStepState) {
            return state
        }
        // Edit-address states supply an edit payload; every other state supplies an idle payload.
        // This payload is mutated below and used by most of the outcomes.
        val editIdleAddressStatePayload = if (state is EditIdleAddressStateInterface) {
            getEditIdleAddressPayload(state)
        } else {
            getIdleStatePayload(state)
        }
        
        // SetOriginState and EditOriginAddressState count as origin. Every other state is
        // handled as the destination side.
        val isOriginState = state is SetOriginState || state is EditOriginAddressState

        // A null event payload skips the lookup entirely and returns to SetOriginState or
        // SetDestinationState.
        return if (event.payload != null) {
            val place = event.payload.serializableFavorite
            // The favourite's latitude and longitude become a GeoPoint and then the lat/lng type
            // that the selection setters take.
            val selectedAddress = GeoPoint(place.latitude, place.longitude).toViaLatLng()

            // An origin pick records the point with NotAvailable search and location sources. A
            // destination pick passes only the point.
            if(isOriginState) {
                mapActivityViewModel.setOriginLocation(
                    latLng = selectedAddress,
                    searchSource = SearchSource.NotAvailable,
                    locationSource = LocationSource2.NotAvailableLocation,
                )
            } else {
                mapActivityViewModel.setDestinationLocation(selectedAddress)
            }

            // Both selections are read after the write above, so the side just chosen is always
            // among the values checked here.
            val origin = mapActivityViewModel.originSelection?.latLng
            val destination = mapActivityViewModel.destinationSelection?.latLng

            // Example: the origin is already set and the user picks a destination. Both points are
            // non-null, so the pair goes to isTripPermitted. If the origin were still unset, only
            // the new point would be tested, with removePolygonBlocker true on the destination
            // side and false on the origin side.
            val isInZone = if (origin != null && destination != null) {
                isTripPermitted(origin, destination)
            }else {
                isLocationInServiceArea(place.latitude, place.longitude, removePolygonBlocker = !isOriginState)
            }
            // The zone result is kept on the payload. Every outcome that uses this payload
            // therefore carries it.
            editIdleAddressStatePayload.inZone = isInZone

            if (isInZone) {
                val placeLatLng = place.latLng
                // The service-polygon lookup uses the place's polygon-style coordinates, not the
                // converted selectedAddress.
                val selectedPlacePolygon = serviceAreaUseCase(placeLatLng.polygonStyleLatLng)
                if (selectedPlacePolygon != null) {
                    // the place resolves to a service polygon: move the map onto it for manual selection
                    editIdleAddressStatePayload.corePayload.keyboardOpen = false
                    // Centres the map on the place at a fixed zoom of 17 and closes the keyboard
                    // before the move to manual selection starts.
                    editIdleAddressStatePayload.updateMapLocation(placeLatLng)
                    editIdleAddressStatePayload.cameraZoomLevel = 17f
                    stateMachine.buildState(
                        State.builder(
                            if (isOriginState) {
                                // On the origin side, only the origin marker is removed.
                                editIdleAddressStatePayload.removeMarker(MarkerType.ORIGIN_MARKER)
                                SetOnMapOriginMovingToManualSelectionState::class.java
                            } else {
                                // On the destination side, the destination marker is removed and
                                // an origin marker is placed again at the current origin
                                // selection, if there is one, using its Google-style lat/lng.
                                editIdleAddressStatePayload.removeMarker(MarkerType.DESTINATION_MARKER)
                                mapActivityViewModel.originSelection?.let {
                                    editIdleAddressStatePayload.setMarker(MarkerType.ORIGIN_MARKER, it.latLng.googleStyleLatLng)
                                }
                                SetOnMapDestinationMovingToManualSelectionState::class.java
                            }
                        ).setPayload(editIdleAddressStatePayload).setReuseLastState(false)
                    )
                } else {
                    // the place resolves to no service polygon
                    stateMachine.removeSavedPreviousStateByKey(CLICK_MANUAL_SELECTION_SAVED_STATE_KEY)
                    // The side not being chosen. For example, when the user is choosing the
                    // origin, this is the current destination selection.
                    val otherSelectionLatLng = if (isOriginState) {
                        mapActivityViewModel.destinationSelection?.latLng
                    } else {
                        mapActivityViewModel.originSelection?.latLng
                    }
                    // A stored, in-area opposite side sends the user back to setting the chosen
                    // side. If the opposite side is missing or out of area, the handler opens
                    // editing of the opposite side instead.
                    if (otherSelectionLatLng != null && isLocationInServiceArea(
                            otherSelectionLatLng.lat,
                            otherSelectionLatLng.lng,
                            removePolygonBlocker = !isOriginState
                        )
                    ) {
                        // The keyboard flag is cleared on the prepared payload. Only the origin
                        // branch below passes that payload on.
                        editIdleAddressStatePayload.corePayload.keyboardOpen = false
                        if (isOriginState) {
                            // The place name is written as the selection's full address. This
                            // happens only when that selection already exists.
                            mapActivityViewModel.originSelection?.address?.fullAddress = place.name
                            stateMachine.buildState(
                                State.builder(SetOriginState::class.java).setPayload(editIdleAddressStatePayload)
                            )!!
                        } else {
                            mapActivityViewModel.destinationSelection?.address?.fullAddress = place.name
                            // The destination branch builds from a fresh idle payload taken from
                            // state, so the inZone and keyboardOpen values set above are not
                            // carried into SetDestinationState.
                            stateMachine.buildState(
                                State.builder(SetDestinationState::class.java).setPayload(getIdleStatePayload(state))
                            )!!
                        }
                    } else {
                        // Switches to editing the opposite side: an origin pick opens destination
                        // editing, and a destination pick opens origin editing.
                        stateMachine.buildState(
                            State.builder(
                                if (isOriginState) {
                                    EditDestinationAddressState::class.java
                                } else {
                                    EditOriginAddressState::class.java
                                }
                            ).setPayload(
                                getEditIdleAddressPayload(state).apply {
                                    // The payload comes fresh from getEditIdleAddressPayload, and
                                    // its inZone is recomputed for the place alone with the
                                    // default blocker argument.
                                    this.inZone = isLocationInServiceArea(placeLatLng.lat, placeLatLng.lng)

                                    if (isOriginState) {
                                        mapActivityViewModel.originSelection?.address?.fullAddress = place.name
                                    } else {
                                        mapActivityViewModel.destinationSelection?.address?.fullAddress = place.name
                                    }
                                }
                            )
                        )
                    }
                }
            } else {
                // An out-of-zone place keeps the user editing the same side. The payload carries
                // inZone false, and the selection stays written to mapActivityViewModel.
                if (isOriginState) {
                    stateMachine.buildState(
                        State.builder(EditOriginAddressState::class.java).setPayload(editIdleAddressStatePayload)
                    )!!
                } else {
                    stateMachine.buildState(
                        State.builder(EditDestinationAddressState::class.java).setPayload(editIdleAddressStatePayload)
                    )!!
                }
            }
        } else {
            if (isOriginState) {
                // true is passed as the payload to buildState for both Set states.
                buildState<State<*>>(SetOriginState::class.java, true)!!
            } else {
                buildState<State<*>>(SetDestinationState::class.java, true)!!
            }
        }
    }

    override fun handleShowOriginManualSelectionBeforeProposal(
        state: State<*>,
        event: ShowOriginManualSelectionBeforeProposalEvent
    ): State<*> {
        // Takes the idle payload from the current state and reads the origin point, which may be
        // null.
        val idlePayload = getIdleStatePayload(state)
        val editOriginLatLng = mapActivityViewModel.originSelection?.latLng
        // Removes the origin marker and points the map at the origin selection.
        idlePayload.removeMarker(MarkerType.ORIGIN_MARKER)
        idlePayload.updateMapLocation(editOriginLatLng)
        // States that implement MapMovingStateInterface are never saved here. Any other state is
        // stored under the manual-selection key, which the place-details handler removes when the
        // place has no service polygon.
        if (state !is MapMovingStateInterface) {
            stateMachine.savePreviousState(CLICK_MANUAL_SELECTION_SAVED_STATE_KEY, state)
        }
        // Returns the current state itself, so this event causes no transition.
        return state
    }
    
    override fun handleClickClearOriginAddressInput(
        state: State<*>,
        event: ClickClearOriginAddressInputEvent
    ): State<*> {
        // Opens origin editing with the input text emptied and poiPageIndex reset to 0. Reuse of
        // the last state is turned off, as in the manual-selection transitions.
        val stateWithReuse = stateMachine.buildState(
            State.builder(EditOriginAddressState::class.java)
                .setPayload(
                    getEditIdleAddressPayload(state).apply {
                        setOriginAddressInputText("")
                        poiPageIndex = 0
                    },
                )
                .setReuseLastState(false),
        )

        // The built state is returned as is, without a null check.
        return stateWithReuse
    }
}

/**
 * Namespaced by the class's qualified name. Being private, it is used in this file only: saved by
 * handleShowOriginManualSelectionBeforeProposal and removed in the place-details handler.
 */
private const val CLICK_MANUAL_SELECTION_SAVED_STATE_KEY =
    "via.rider.statemachine.eventhandlers.IdleEventHandler.CLICK_MANUAL_SELECTION_SAVED_STATE_KEY"
/**
 * Read in this file only by handleWavToggleUpdateError. An empty result there selects the
 * confirmation-dialog fallback.
 */
private const val WAV_TOGGLE_SAVED_STATE_KEY =
    "via.rider.statemachine.eventhandlers.IdleEventHandler.WAV_TOGGLE_SAVED_STATE_KEY"
