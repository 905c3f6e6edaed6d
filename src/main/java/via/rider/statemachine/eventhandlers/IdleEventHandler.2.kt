/*
 * Decides which booking state follows a pickup click or an address-edit request on the idle
 * screen, and prepares the payload for that state. handleOriginClick records the clicked point in
 * the location manager and checks it against a service polygon. When a polygon is found, it may
 * save the current state and refresh the map location. It always pushes an analytics event and
 * then passes control to buildNextState. That method chooses SetOriginState when a complete,
 * permitted dropoff already exists, and EditDestinationAddressState otherwise. The edit-state
 * builders reuse destination text or a whole saved payload found in the state machine's history,
 * and set keyboard visibility before each state is built.
 */
package via.rider.statemachine.eventhandlers

import via.rider.features.booking_flow.usecases.statemachine.migration.RideBookingEvent
import via.rider.features.booking_flow.usecases.statemachine.migration.UnitPayloadEvent
import via.rider.features.polygons.GeoPoint
import via.rider.features.service_area.toLatLng
import via.rider.features.service_area.toViaLatLng
import via.rider.features.service_area.usecase.LocationServicePolygonResolver
import via.rider.model.LocationSource2
import via.rider.model.MarkerType
import via.rider.model.RequestedPickupDropoffEvent
import via.rider.model.SearchSource
import via.rider.model.SerializableSuggestion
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
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.poi.OriginPoiMarkerSelectedState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.interfaces.EditIdleAddressStateInterface
import via.rider.statemachine.states.interfaces.MapMovingStateInterface
import via.rider.util.MapGeoUtils
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.statemachine.State
import via.statemachine.annotations.AutoEventHandler

/**
 * The annotation lists the event classes declared for this handler: idle, activity, map, toolbar,
 * WAV, proposal, legacy and booking-flow migration events, matching the imported packages.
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
        // wav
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
 * Holds the polygon resolver used to test a clicked origin, and the location manager whose origin
 * and destination decide the next state. Both are read-only vals, so the helpers below call into
 * them but never swap them.
 */
class IdleEventHandler(
    private val serviceAreaUseCase: LocationServicePolygonResolver,
    private val mapActivityViewModel: UserLocationSelectionManager
) : IdleStateEventHandler(), RiderStateEventHandler {
    companion object {
        /**
         * Key passed to savePreviousState in handleOriginClick, only when the clicked origin
         * resolves to a service polygon and the current state is neither map-moving nor an origin
         * POI marker state.
         */
        const val CLICK_MANUAL_SELECTION_SAVED_STATE_KEY = "via.rider.statemachine.eventhandlers.IdleEventHandler.CLICK_MANUAL_SELECTION_SAVED_STATE_KEY"
    }

    // Takes the state the click happened in, the idle payload to carry forward, the clicked point,
    // and the source and search type that are forwarded to the location manager. It returns
    // whatever state buildNextState produces.
    private fun handleOriginClick(
        state: State<*>,
        idleStatePayload: IdleStatePayload,
        originLoc: GeoPoint,
        source: LocationSource2,
        locationType: SearchSource
    ): State<*> {
        // One event instance is created here and reused for every analytics push in this method.
        val clickManualSelectionEvent = RequestedPickupDropoffEvent.create()
        // A null polygon skips the history save and the map-location refresh. The location update
        // and the next-state choice still run.
        val servicePolygon = serviceAreaUseCase.invoke(originLoc)
        // This runs before the polygon test and whatever its result. The later reads of
        // mapActivityViewModel.origin, both here and in buildNextState, happen after it.
        mapActivityViewModel.updateLocation(
            originLoc.toViaLatLng(),
            source, locationType = locationType
        )

        if (servicePolygon != null) {
            // States implementing MapMovingStateInterface and OriginPoiMarkerSelectedState are not
            // saved under the key. Any other current state is saved before moving on.
            if (! (state is MapMovingStateInterface) && ! (state is OriginPoiMarkerSelectedState)) {
                getStateMachine().savePreviousState(CLICK_MANUAL_SELECTION_SAVED_STATE_KEY, state)
            }

            clickManualSelectionEvent.pushToAnalyticsContext()

            // Reads the manager's origin after the update above. If the origin or its latLng is
            // null, the safe call leaves currentMapLocation null.
            idleStatePayload.currentMapLocation = mapActivityViewModel.origin?.latLng
        }

        clickManualSelectionEvent.pushToAnalyticsContext()

        // Every path, inside or outside a polygon, ends here, so the choice of the next state
        // never depends on the polygon result.
        return buildNextState(idleStatePayload, originLoc)
    }

    // Goes to the origin flow only when a complete dropoff exists and the trip is permitted.
    private fun buildNextState(
        idleStatePayload: IdleStatePayload,
        originLoc: GeoPoint
    ): State<*> {
        val currentPickup = mapActivityViewModel.origin
        val currentDropoff = mapActivityViewModel.destination

        // The && chain short-circuits. isTripPermitted runs, and the pickup's latLng is
        // force-unwrapped, only once the dropoff has both a latLng and an address. Example: a
        // dropoff with a latLng but a null address makes this false without calling
        // isTripPermitted, so control goes to EditDestinationAddressState.
        val shouldShowOriginFlow = currentDropoff?.latLng != null && currentDropoff.address != null &&
                isTripPermitted(currentPickup?.latLng!!, currentDropoff.latLng)

        return if (shouldShowOriginFlow) {
            buildSetOriginState(idleStatePayload)
        } else {
            // originLoc is passed on so the edit state's payload gets an origin marker at the
            // clicked point.
            buildEditDestinationAddressState(idleStatePayload, originLoc)
        }
    }

    // No new payload is created. The caller's IdleStatePayload instance is modified and reused, so
    // the closed-keyboard flag is also visible to anything still holding that object.
    private fun buildSetOriginState(idleStatePayload: IdleStatePayload): State<*> {
        val payload = idleStatePayload
        payload.corePayload.setKeyboardOpen(false)

        val builder = State.builder(SetOriginState::class.java)
            .setPayload(payload)

        return getStateMachine().buildState(builder)
    }

    private fun buildEditDestinationAddressState(
        idleStatePayload: IdleStatePayload,
        originLoc: GeoPoint?
    ): State<*> {
        // Wraps the idle payload in the edit-address payload type used by
        // EditDestinationAddressState. The keyboard is then opened on the wrapper's core payload,
        // the opposite of buildSetOriginState.
        val payload = EditIdleAddressStatePayload(idleStatePayload)
        payload.corePayload.setKeyboardOpen(true)
        // The origin marker is set only when originLoc is non-null.
        originLoc?.let { payload.setMarker(MarkerType.ORIGIN_MARKER, it.toLatLng()) }

        // Looks in the state machine's history for an EditDestinationAddressState. When one is
        // found, its typed destination text is carried into the new payload. When none is found,
        // the text stays as the wrapper constructor left it.
        val savedState: EditIdleAddressStateInterface? = getStateMachine().getStateInHistoryByClassType(
            EditDestinationAddressState::class.java
        )

        if (savedState != null) {
            // The cast requires the saved state's statePayload to be an
            // EditIdleAddressStatePayload. Any other payload type throws ClassCastException here.
            payload.setDestinationAddressInputText(
                (savedState.statePayload as EditIdleAddressStatePayload).destinationAddressInputText
            )
        }

        val builder = State.builder(EditDestinationAddressState::class.java)
            .setPayload(payload)

        return getStateMachine().buildState(builder)
    }

    // The flag selects the area test: true checks the loaded service area, and false, the default,
    // checks the fallback service area. Both build a GeoPoint from lat and lng. Example: a call
    // with only lat and lng uses isInFallbackServiceArea.
    private fun isLocationInServiceArea(lat: Double, lng: Double, removePolygonBlocker: Boolean = false): Boolean = when {
        removePolygonBlocker -> {
            MapGeoUtils.isInLoadedServiceArea(GeoPoint(lat, lng))
        }

        else -> MapGeoUtils.isInFallbackServiceArea(GeoPoint(lat, lng))
    }

    // A suggestion counts as valid exactly when its favorite's latLng reports isValid(). No other
    // field of the suggestion is examined.
    private fun isSuggestionValid(suggestion: SerializableSuggestion): Boolean = suggestion.serializableFavorite.latLng.isValid()

    // Returns either a revived EditOriginAddressState from history or a fresh one built from the
    // current state's idle payload.
    private fun buildEditOriginAddressState(currentState: State<*>): State<*> {
        // Destination text is captured only when the current state is an
        // EditDestinationAddressState, and is null from any other state. It is applied only in the
        // fresh branch below, so a revived payload keeps the destination text it already had.
        val destText: String? = when (currentState) {
            is EditDestinationAddressState -> (currentState.statePayload as EditIdleAddressStatePayload).destinationAddressInputText
            else -> null
        }

        // A non-null result selects the restore branch. The history lookup is typed to
        // EditOriginAddressState, so no cast of the state itself is needed.
        val savedState: EditOriginAddressState? = getStateMachine()
            .getStateInHistoryByClassType(EditOriginAddressState::class.java)

        return if (savedState != null) {
            // The saved payload is cast to EditIdleAddressStatePayload and reused as is. It is
            // refreshed only with the bottom sheet state, current map location and in-zone flag
            // taken from the current state's idle payload. Its keyboard flag is not changed on
            // this branch.
            val restoredPayload = savedState.payload as EditIdleAddressStatePayload
            val currentIdleStatePayload = getIdleStatePayload2(currentState)

            restoredPayload.setBottomSheetState(currentIdleStatePayload.bottomSheetState)
            restoredPayload.currentMapLocation = currentIdleStatePayload.currentMapLocation
            restoredPayload.setInZone(currentIdleStatePayload.isInZone)

            // Rebuilt with the saved state's runtime class and the refreshed payload through the
            // handler's own buildState helper, not through a State.builder.
            buildState(savedState.javaClass, restoredPayload)
        } else {
            // setKeyboardOpen is applied to the current state's idle payload before wrapping, so
            // that payload object is changed as well as the new one built from it.
            val payload = getIdleStatePayload2(currentState)
            payload.setKeyboardOpen(true)

            val newPayload = EditIdleAddressStatePayload(payload)
            newPayload.setDestinationAddressInputText(destText)

            // Unlike buildEditDestinationAddressState, this builder also sets
            // setReuseLastState(true) before getStateMachine().buildState creates the state.
            val builder = State.builder(EditOriginAddressState::class.java)
                .setPayload(newPayload)
                .setReuseLastState(true)

            getStateMachine().buildState(builder)
        }
    }
}
