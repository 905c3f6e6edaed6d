/*
 * Turns idle-screen events into the next state-machine State, mostly by choosing a target state
 * class and building it with a payload taken from the current state. The WAV toggle and
 * email-refresh handlers save the current state in the state machine under string keys. For the
 * WAV toggle, the button click must save the state before the update response can pop it back.
 * Private helpers recompute the payload's in-zone flag and pass origin or camera points to the
 * location selection manager. Other helpers update the map location holder, check whether a route
 * is permitted after refreshing polygon blockers, and send passenger-count analytics.
 */
package via.rider.statemachine.eventhandlers

import kotlinx.coroutines.runBlocking
import via.rider.features.extra_passengers.analytics.PassengerCountChangedSource
import via.rider.features.extra_passengers.analytics.PassengerUpdateAnalyticsEvent
import via.rider.features.map.main.LatLngStateHolder
import via.rider.features.service_area.viewmodel.PolygonsViewModelState
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.infra.logging.ViaLogger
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
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.RefreshEmailVerificationSetDestinationState
import via.rider.statemachine.states.idle.RefreshEmailVerificationSetOnMapDestinationState
import via.rider.statemachine.states.idle.RefreshEmailVerificationSetOnMapOriginState
import via.rider.statemachine.states.idle.RefreshEmailVerificationSetOriginState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.WavToggleConfirmationDialogState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginState
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.rider.features.booking_flow.usecases.statemachine.migration.RideBookingEvent
import via.rider.features.booking_flow.usecases.statemachine.migration.UnitPayloadEvent
import via.statemachine.State
import via.statemachine.annotations.AutoEventHandler

/**
 * The annotation lists the event classes this handler is declared for. Each override below takes
 * one of them, named as handle plus the event name without its Event suffix, for example
 * WavToggleUpdateResponseEvent and handleWavToggleUpdateResponse.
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
        UnitPayloadEvent::class
    ]
)
/**
 * Inherited members such as stateMachine, buildState, isInZone and the use cases are not declared
 * here. Kotlin sets up the superclass before the property initializers below run, so those
 * inherited values must already be usable at construction.
 */
class IdleEventHandler : IdleStateEventHandler(), RiderStateEventHandler {

    companion object {
        /**
         * Lives in the companion object, so every instance of this handler shares a single logger
         * tagged with the class name.
         */
        private val logger: ViaLogger = ViaLogger.withTag("IdleEventHandler")
    }

    // Built once per handler from the inherited polygon repository. isTripPermitted reads both its
    // current UI model and its polygon cache from this object.
    private val polygonsUpdateDelegate: PolygonsViewModelState = PolygonsViewModelState(featurePolygonsRepository)
    // Holds the inherited userLocationSelectionManager under a second name. applyCameraPosition
    // and applyOriginLocation both send their location updates through it.
    private val mapActivityViewModel: UserLocationSelectionManager = userLocationSelectionManager
    // Taken from the DI container when the handler is created, so later calls to updateMapLocation
    // all go to that same holder instance.
    private val mapMain: LatLngStateHolder = diContainer.mapMain

    // runBlocking blocks the calling thread until the polygon update and the permission check have
    // both finished. A slow use case therefore stalls whichever thread dispatched the event. The
    // `!!` means the delegate's uiModelState must already hold a value, otherwise this throws a
    // NullPointerException before any check runs.
    private fun isTripPermitted(
        origin: ViaLatLng,
        dest: ViaLatLng
    ): Boolean = runBlocking {
        // Refresh the polygon blockers for the origin before checking the route
        updatePolygonBlockerUseCase.invoke(
            origin.polygonStyleLatLng,
            polygonsUpdateDelegate
                .uiModelState
                .value!!,
            polygonsUpdateDelegate.polygonCache(),
            IdleEventHandlerIsTripPermittedClosure1x1
        )
        // Runs only after the blocker update above has completed, because the two calls run one
        // after the other inside the same coroutine. Its Boolean is the last expression of
        // runBlocking, so it becomes the method's result.
        isRoutePermittedUseCase.isPermitted(origin, dest)
    }

    // The two counts are sent as strings, previous value first. For example, going from 1 to 2
    // passengers sends "1" and then "2".
    private fun trackPassengerCountChanged(
        passengersCount: Int,
        previousPassengersCount: Int
    ) {
        // The event is sent only when plus-one types are disabled. With that toggle on, a count
        // change produces no analytics from this method.
        if (!repositoriesContainer
                .featureToggleRepository
                .isPlusOneTypesEnabled()
        ) {
            // send() runs right after the event is built. The object is never kept, so each call
            // produces exactly one analytics event.
            PassengerUpdateAnalyticsEvent(
                if (proposalFlowHelperRepository.isSearchFlow()) {
                    // The search flow, as reported by proposalFlowHelperRepository, tags the
                    // change as SEARCH.
                    PassengerCountChangedSource.SEARCH
                } else {
                    // Any flow that is not the search flow, including the plain home screen, is
                    // reported as HOME.
                    PassengerCountChangedSource.HOME
                },
                "$previousPassengersCount",
                "$passengersCount"
            ).send()
        }
    }

    // The payload is not read; only the map location holder is updated
    private fun updateMapLocation(
        @Suppress("UNUSED_PARAMETER")
        currentMapLocation: IdleStatePayload,
        value: ViaLatLng
    ) {
        mapMain.updateMapLocation(value)
    }

    // Updates the in-zone flag of the payload and pushes the camera position to the view model
    private fun applyCameraPosition(cameraPosition: ViaLatLng, idleStatePayload: IdleStatePayload) {
        idleStatePayload.inZone = isInZone(cameraPosition.lat, cameraPosition.lng)
        // The search source, the true flag and LocationSource2.Idle are fixed here. Every camera
        // update from this helper is therefore tagged as coming from the map search screen in the
        // idle flow, and only the position varies.
        mapActivityViewModel.updateCameraLocation(cameraPosition, SearchSource.MapSearchScreen, true, LocationSource2.Idle)
    }

    // Sets the payload's in-zone flag from the origin's coordinates, then passes the origin, the
    // caller's source and its approval flag to the selection manager.
    private fun applyOriginLocation(
        origin: ViaLatLng,
        source: SearchSource,
        idleStatePayload: IdleStatePayload,
        isLocationRequireApproval: Boolean
    ) {
        // The flag is written before the selection manager is called, so the payload already holds
        // the new origin's zone status during that call.
        idleStatePayload.inZone = isInZone(origin.lat, origin.lng)
        // The last argument is always null here, and LocationSource2.Idle is fixed. Only the
        // origin, the source and the approval flag come from the caller.
        mapActivityViewModel.updateOriginLocation(
            origin,
            source,
            isLocationRequireApproval,
            LocationSource2.Idle,
            null,
        )
    }

    // Restores the state saved by handleClickToolbarWavButton under the same key. If nothing was
    // saved, it falls back to the confirmation dialog state, built from the current idle payload.
    override fun handleWavToggleUpdateResponse(state: State<*>, event: WavToggleUpdateResponseEvent): State<*> {
        // Popping removes the entry, so a second response without a new button click finds nothing
        // and takes the fallback branch. This key string must stay identical to the one used in
        // handleClickToolbarWavButton.
        val saved = stateMachine.popSavedPreviousStateByKey("via.rider.statemachine.eventhandlers.IdleEventHandler.WAV_TOGGLE_SAVED_STATE_KEY")
        return saved?.let {
            // The saved state is rebuilt from its own class and payload rather than being returned
            // as is. The `!!` throws if buildState gives null for that class.
            buildState(it.javaClass, it.payload)!!
        } ?: buildState(WavToggleConfirmationDialogState::class.java, getIdleStatePayload2(state))!!
    }

    override fun handleClickToolbarWavButton(state: State<*>, event: ClickToolbarWavButtonEvent): State<*> {
        // The payload is read before the state is saved, and the dialog state gets this same
        // payload.
        val payload = getIdleStatePayload2(state)
        // Saving here is what lets handleWavToggleUpdateResponse return to the screen that was
        // showing when the WAV button was clicked.
        stateMachine.savePreviousState("via.rider.statemachine.eventhandlers.IdleEventHandler.WAV_TOGGLE_SAVED_STATE_KEY", state)
        // Unlike the response handler, this result is returned without `!!`, so a null from
        // buildState is passed on to the caller unchanged.
        return buildState(WavToggleConfirmationDialogState::class.java, payload)
    }

    override fun handleClickHomeTimeslotsErrorDialogOk(
        state: State<*>,
        event: ClickHomeTimeslotsErrorDialogOkEvent
    ): State<*> {
        // The dialog result is ignored; this always goes back to whatever state the machine
        // reports as previous.
        return stateMachine.previousState
    }

    // Flips which address field is being edited once a swap finishes, keeping the edit-address
    // payload of the current state.
    override fun handleSwapOriginAndDestinationFinished(
        state: State<*>,
        event: SwapOriginAndDestinationFinishedEvent
    ): State<*> {
        // The check is made against the previous state, not the current one. If the previous state
        // was origin editing, the next state edits the destination.
        val targetState = if (stateMachine.previousState is EditOriginAddressState) {
            EditDestinationAddressState::class.java
        } else {
            // Every other previous state, including a destination edit or a state that is not an
            // edit state at all, leads to origin editing.
            EditOriginAddressState::class.java
        }
        // Built through stateMachine.buildState with a State builder, and the payload comes from
        // state.getEditIdleAddressPayload() rather than the raw payload.
        return stateMachine.buildState(
            State.builder(targetState)
                .setPayload(state.getEditIdleAddressPayload())
        )
    }

    // Moves to a refresh-email-verification variant of the current screen, after storing the
    // current state for a later return.
    override fun handleClickRefreshEmailVerification(state: State<*>, event: ClickRefreshEmailVerificationEvent): State<*> {
        // This uses its own key, separate from the WAV key, so a pending WAV return and a pending
        // email-refresh return do not overwrite each other.
        stateMachine.savePreviousState("via.rider.statemachine.eventhandlers.IdleEventHandler.CLICK_REFRESH_MAIL_STATE_KEY", state)
        // The checks run in order and the first match wins. A SetOnMapOriginState maps to the
        // set-on-map origin refresh state, and any state not listed, including a plain destination
        // screen, maps to the set-destination refresh state.
        val nextState = when (state) {
            is SetOnMapOriginState -> RefreshEmailVerificationSetOnMapOriginState::class.java
            is SetOnMapDestinationState -> RefreshEmailVerificationSetOnMapDestinationState::class.java
            is SetOriginState -> RefreshEmailVerificationSetOriginState::class.java
            else -> RefreshEmailVerificationSetDestinationState::class.java
        }
        // The current state's payload is passed to the new state without changes, so the refresh
        // variant starts from the same idle data.
        return stateMachine.buildState(State.builder(nextState).setPayload(state.payload))
    }

}
