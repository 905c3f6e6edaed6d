/*
 * Turns events from the rider's idle phase, such as map moves, bottom-sheet changes, dialog closes
 * and booking migration, into the next `State` of the rider state machine. `IdleEventHandler`
 * extends `IdleStateEventHandler`, and each override takes the current state and one event and
 * returns the state to move to. The returned state is built through `stateMachine` from a payload
 * read off the current state. Two dependencies are shared by several handlers:
 * `UserLocationSelectionManager` holds the origin and destination selection, which handlers read
 * and overwrite, and `LocationServicePolygonResolver` tells whether a coordinate falls inside a
 * polygon. Some handlers also use state-machine history, popping saved previous states or removing
 * edit states, so what they return depends on which states earlier transitions saved.
 */
package via.rider.statemachine.eventhandlers

import com.google.android.gms.maps.model.CameraPosition
import via.rider.features.booking_flow.usecases.statemachine.migration.RideBookingEvent
import via.rider.features.booking_flow.usecases.statemachine.migration.UnitPayloadEvent
import via.rider.features.service_area.usecase.LocationServicePolygonResolver
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.model.LocationSource2
import via.rider.model.SearchSource
import via.rider.repository.RideScheduleRepository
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
import via.rider.statemachine.payload.ProposalStatePayload
import via.rider.statemachine.payload.RequestingValidatePrescheduledRideStatePayload
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.idle.suggestions.SetDestinationAfterProposalState
import via.rider.statemachine.states.idle.suggestions.SetOriginLastKnownLocationState
import via.rider.statemachine.states.interfaces.EditIdleAddressStateInterface
import via.rider.statemachine.states.interfaces.SetOnMapInterface
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState
import via.rider.statemachine.states.proposal.preschedule.RequestingValidatePrescheduledRideState
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.statemachine.State
import via.statemachine.annotations.AutoEventHandler

/**
 * Declares the event classes this handler takes. The handlers shown below receive several of them
 * as parameters. The last two, `RideBookingEvent` and `UnitPayloadEvent`, are the parameter types
 * of `handleBookingMigration` and `handleBookingMigrationFallback`.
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

        // toolbar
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

        // POI Suggestions
        NewPoiPageEvent::class,

        // Booking migration
        RideBookingEvent::class,
        UnitPayloadEvent::class
    ]
)
/**
 * Holds no state of its own beyond its two collaborators. `serviceAreaUseCase` is called like a
 * function, and a non-null result is read as "this coordinate resolved to a polygon".
 * `mapActivityViewModel` is the shared origin and destination selection that these handlers change
 * as a side effect of choosing the next state.
 */
class IdleEventHandler(
    private val serviceAreaUseCase: LocationServicePolygonResolver,
    private val mapActivityViewModel: UserLocationSelectionManager,
) : IdleStateEventHandler(), RiderStateEventHandler {

    override fun handleClickCloseLineDetails(
        state: State<*>,
        event: ClickCloseLineDetailsEvent,
    ): State<*> {
        // Pops the state saved under this exact key string. Lookup is by string equality, so the
        // key must match the one used when the state was saved. If nothing is found, the result is
        // null and control falls to the `run` branch.
        return stateMachine.popSavedPreviousStateByKey(
            "via.rider.statemachine.eventhandlers.IdleEventHandler.PUBLIC_TRANSPORTATION_TIMETABLE_STATE_KEY"
        )?.let {
            // Rebuilds a fresh state of the popped state's class, passing `true` as the second
            // argument. The `!!` throws if `buildState` yields null for that class.
            buildState(it::class.java, true)!!
        } ?: run {
            // With no saved state, the handler asks for the idle state that fits the current one.
            buildIdleStateForState(state)
        }
    }

    // The `Unit` event carries no data. The next state is `SetDestinationAfterProposalState`,
    // whose `IdleStatePayload` wraps only the core payload taken from the current state, so other
    // payload fields of the current state are not carried over.
    override fun handleBookingMigrationFallback(
        state: State<*>,
        event: UnitPayloadEvent,
    ): State<*> {
        return stateMachine.buildState(
            State
                .builder(SetDestinationAfterProposalState::class.java)
                .setPayload(
                    IdleStatePayload(getCorePayloadFromState(state))
                )
        )
    }

    override fun handleMapMoveToDropoffSuggestionFinished(
        state: State<*>,
        event: MapMoveToDropoffSuggestionFinishedEvent,
    ): State<*> {
        // `event.payload` is cast to `CameraPosition` at each use. A payload of any other type
        // throws `ClassCastException` here, before any state changes.
        val destinationLatLng = ViaLatLng(
            (event.payload as CameraPosition).target.latitude,
            (event.payload as CameraPosition).target.longitude
        )

        with(getIdleStatePayload2(state)) {
            // Records where the camera ended up and its zoom on the idle payload. This happens
            // whichever branch below is taken.
            this.currentMapLocation = destinationLatLng
            cameraZoomLevel = (event.payload as CameraPosition).zoom

            // The destination selection is updated to the camera target before the service-area
            // check, so it changes even when the check then sends the flow to
            // `SetDestinationState`.
            mapActivityViewModel.setDestinationLocation(destinationLatLng)
            // `polygonStyleLatLng` is the form of the coordinate the resolver takes. A null result
            // means no polygon matched the target, and the flow moves on.
            if (serviceAreaUseCase(destinationLatLng.polygonStyleLatLng) != null) {
                // A polygon was resolved for the location: the current state is kept
                mapActivityViewModel.setDestinationLocation(destinationLatLng)
                // The same state object is returned, so the state machine gets back the instance
                // it passed in.
                return state
            } else {
                // The payload here is fetched again through `getIdleStatePayload2`. It carries the
                // location and zoom written above only if that method hands back the same object
                // on each call.
                return stateMachine.buildState(
                    State
                        .builder(SetDestinationState::class.java)
                        .setPayload(getIdleStatePayload2(state))
                )!!
            }
        }
    }

    // Picks the next state after the bottom sheet changes. Preschedule and proposal states ignore
    // it. An unchanged sheet value rebuilds the current state as it is. While dragging, the
    // current state class is kept. When collapsed, the flow returns to an idle state, unless the
    // state is set-on-map. In any other position, the flow opens an origin or destination edit
    // state, unless the state is set-on-map.
    override fun handlePickupDropoffBottomStateChanged(
        state: State<*>,
        event: PickupDropoffBottomStateChangedEvent,
    ): State<*> {
        // Every branch below either returns early or assigns `targetState`, so the `!!` at the end
        // holds for each path through the `if` and `when` tree.
        var targetState: State<*>? = null
        // The class of the incoming state is used whenever the handler only refreshes the current
        // screen instead of moving to another one.
        var targetStateClass = state::class.java
        var payload: IdleStatePayload = getIdleStatePayload2(state)

        if (state is PrescheduleState || state is ProposalState) {
            // Noop in these states
            return state
        } else {
            // The event payload is compared as an `Int` against the sheet state already in the
            // core payload. For example, stored `3` and incoming `3` count as no change, and the
            // state is rebuilt with its original `state.payload`, not with the local copy.
            if (payload.corePayload.bottomSheetState == event.payload?.toInt()) {
                targetState = stateMachine.buildState(
                    State.builder(targetStateClass).setPayload(state.payload)
                )
            } else {
                // Stores the new sheet value before the dragging and collapsed checks. Those
                // checks read properties of this same payload object.
                payload.bottomSheetState = event.payload
                if (payload.isBottomSheetDragging) {
                    if (state is EditIdleAddressStateInterface) {
                        // Edit-address states are rebuilt with their own edit payload type, so the
                        // payload used here comes from `getEditIdleAddressPayload`.
                        payload = getEditIdleAddressPayload(state)
                    }

                    targetState = stateMachine.buildState(
                        State
                            .builder(targetStateClass)
                            .setPayload(payload)
                    )
                } else {
                    // `isPickupFirst` is the inverse of the dropoff-first setting. It feeds
                    // `buildIdleState` and, further down, the choice between editing the origin or
                    // the destination.
                    val isPickupFirst =
                        !getRepositoriesContainer().settingsManager.isDropoffFirst()

                    if (payload.isBottomSheetCollapsed) {
                        when (state) {
                            is SetOnMapInterface -> {
                                targetState = stateMachine.buildState(
                                    State
                                        .builder(targetStateClass)
                                        .setPayload(payload)
                                )
                            }

                            else -> {
                                // Without an origin selection the city center becomes the origin
                                if (mapActivityViewModel.getOriginSelection() == null) {
                                    // The origin falls back to the city center, with both source
                                    // values marked as not available, and any destination is
                                    // cleared. The flow then starts again from a known origin.
                                    mapActivityViewModel.setOriginLocation(
                                        getCityCenterLatLng(),
                                        source = SearchSource.NotAvailable,
                                        suggestedRawLocationSource = LocationSource2.NotAvailableLocation
                                    )
                                    mapActivityViewModel.clearDestination()

                                    // Drops both edit-address states from history. A later
                                    // `getStateInHistoryByClassType` lookup, such as the one in
                                    // the expanded branch, then cannot find one that belongs to
                                    // the discarded selection.
                                    stateMachine.removeStateFromHistoryByClassType(
                                        EditOriginAddressState::class.java,
                                    )
                                    stateMachine.removeStateFromHistoryByClassType(
                                        EditDestinationAddressState::class.java,
                                    )

                                    // The target class is fixed to
                                    // `SetOriginLastKnownLocationState`, because the origin was
                                    // just reset. In the other branch the class is `null`, which
                                    // leaves the choice to `buildIdleState`.
                                    targetState = buildIdleState(
                                        idleStatePayload = payload,
                                        pickupFirst = isPickupFirst,
                                        stateClass = SetOriginLastKnownLocationState::class.java,
                                        forceNotifyListeners = false,
                                    )
                                } else {
                                    targetState = buildIdleState(
                                        idleStatePayload = payload,
                                        pickupFirst = isPickupFirst,
                                        stateClass = null,
                                        forceNotifyListeners = false,
                                    )
                                }
                            }
                        }
                    } else {
                        if (state is SetOnMapInterface) {
                            // Set-on-map states keep their class while the sheet opens, and take
                            // the payload that holds the new sheet value.
                            targetState = stateMachine.buildState(
                                State
                                    .builder(targetStateClass)
                                    .setPayload(payload)
                            )
                        } else {
                            // Recreate the payload from the state
                            payload = getEditIdleAddressPayload(state)
                            // The core payload and zone flag are captured before `payload` may be
                            // swapped for a payload from history below. They are written back
                            // afterwards, so the current trip data wins over older edit data.
                            val corePayload = payload.corePayload
                            val isInZone = payload.isInZone

                            // An edit state keeps its own class. Otherwise the origin is edited
                            // when pickup comes first or the map is out of zone, and the
                            // destination is edited only for dropoff-first while in zone. For
                            // example, `isPickupFirst` false and `isInZone` true gives
                            // `EditDestinationAddressState`, while `isInZone` false gives
                            // `EditOriginAddressState` whatever the setting.
                            val targetEditAddressStateClass =
                                if (state is EditOriginAddressState || state is EditDestinationAddressState) {
                                    state::class.java
                                } else if (isPickupFirst || isInZone.not()) {
                                    EditOriginAddressState::class.java
                                } else {
                                    EditDestinationAddressState::class.java
                                }

                            // Looks up an earlier instance of the chosen edit state. The cast is
                            // to a nullable type, so "not in history" comes back as null and the
                            // rebuilt payload is kept.
                            val targetEditAddressState =
                                stateMachine.getStateInHistoryByClassType(targetEditAddressStateClass)
                                        as EditIdleAddressStateInterface?

                            targetEditAddressState?.let {
                                // Reuses the non-core fields of the edit payload from history,
                                // such as in-progress edit data, but installs the current core
                                // payload. The cast throws if that state's payload is not an
                                // `EditIdleAddressStatePayload`.
                                payload = (it.statePayload as EditIdleAddressStatePayload).apply {
                                    this.corePayload = corePayload
                                }
                            }

                            // Written after any swap above, so the payload taken from history also
                            // ends up with the new sheet value and the current zone flag.
                            payload.bottomSheetState = event.payload
                            payload.isInZone = isInZone
                            targetState = stateMachine.buildState(
                                State.builder(targetEditAddressStateClass)
                                    .setPayload(payload)
                            )
                        }
                    }
                }
            }
        }

        return targetState!!
    }

    // Moves straight to validating a prescheduled ride. The handler packs the current core payload
    // into a proposal payload, together with the stored ride schedule and the current proposal id.
    override fun handleBookingMigration(state: State<*>, event: RideBookingEvent): State<*> {
        return stateMachine
            .buildState(
                State
                    .builder(RequestingValidatePrescheduledRideState::class.java)
                    .setPayload(
                        RequestingValidatePrescheduledRideStatePayload(
                            propose = ProposalStatePayload(
                                corePayload = getCorePayloadFromState(state)?.apply {
                                    // Passenger and luggage totals come from the event's
                                    // selection. When the selection is null, each falls back to 1.
                                    // If `getCorePayloadFromState` returns null, the `apply` block
                                    // is skipped and the proposal gets a null core payload.
                                    passengersCount = event
                                        .payload
                                        .passengersAndLuggageSelection?.getTotalPassengerCount() ?: 1
                                    // The total luggage count is written to
                                    // `plusOneTypesItemsCount`.
                                    plusOneTypesItemsCount = event
                                        .payload
                                        .passengersAndLuggageSelection?.getTotalLuggageCount() ?: 1
                                }
                            ),
                            chosenTimeSlot = RideScheduleRepository.getInstance().rideSchedule,
                            proposalId = getProposalFlowHelperRepository().currentProposalId(),
                        )
                    )
            )
    }

    override fun handleClickManualSelectionDestinationListDialogCloseButton(
        state: State<*>,
        event: ClickManualSelectionDestinationListDialogCloseButtonEvent,
    ): State<*> {
        // Closing the destination list returns to whichever state was saved before the list
        // opened, if one was saved.
        val prevState = popSavedPreviousState()

        return prevState?.let {
            // The popped state's class and payload are reused, with `setReuseLastState(true)`. The
            // `!!` throws if the build yields null.
            buildState<Nothing>(
                State
                    .builder(it::class.java)
                    .setPayload(
                        it.payload.also { previousPayload ->
                            if (previousPayload is IdleStatePayload) {
                                // The `also` block runs while the builder is assembled, before
                                // `buildState` is called. An idle payload therefore returns with
                                // the destination selection already cleared, and other payload
                                // types leave the selection untouched.
                                mapActivityViewModel.clearDestination()
                            }
                        }
                    )
                    .setReuseLastState(true)
            )!!
        } ?: run {
            // With no saved state, the flow falls back to `SetDestinationState` with the current
            // idle payload.
            buildState<Nothing>(
                State
                    .builder(SetDestinationState::class.java)
                    .setPayload(getIdleStatePayload2(state))
            )!!
        }
    }

}
