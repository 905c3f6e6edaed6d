/*
 * Turns idle-screen booking events into the next booking state: each override takes the current
 * state and an event and returns a state, either the same object or a new one from the state
 * machine. Most handlers read the idle payload from the current state, change a few fields, and
 * build a new state carrying that payload. The handlers do not share any fields of their own,
 * apart from the injected location selection manager, which only the swap handler calls. The
 * email-refresh handler relies on a state saved earlier under a fixed key, so it only works if
 * that save happened first.
 */
package via.rider.statemachine.eventhandlers

import ridewithvia.mts.maricopamet.R
import via.rider.features.booking_flow.usecases.statemachine.migration.DefaultPrescheduleStepState
import via.rider.features.booking_flow.usecases.statemachine.migration.RideBookingEvent
import via.rider.features.booking_flow.usecases.statemachine.migration.UnitPayloadEvent
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.infra.utils.ObjectUtils
import via.rider.model.MarkerType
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
import via.rider.statemachine.payload.InZone
import via.rider.statemachine.payload.OutOfPermitted
import via.rider.statemachine.payload.OutOfZone
import via.rider.statemachine.states.idle.IdleEnableLocationServicesDialogState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.map.DestinationMapReadyAndMovingState
import via.rider.statemachine.states.idle.map.MovingToPreviousOriginLocationState
import via.rider.statemachine.states.idle.map.SetDestinationMapMovingState
import via.rider.statemachine.states.idle.map.SetOriginMapMovingState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.idle.suggestions.SetDestinationAfterProposalState
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.smvvm.payload.AlertDialogPayload
import via.smvvm.payload.HasAlertDialogPayload
import via.statemachine.State
import via.statemachine.annotations.AutoEventHandler

/**
 * Lists, as class literals, every event type this handler is declared for: the idle address and
 * suggestion events, map and marker events, toolbar persona and WAV events, legacy reset events,
 * and the generic RideBookingEvent and UnitPayloadEvent.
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
 * Only a few callbacks are overridden here. stateMachine, repositoriesContainer, buildState,
 * getIdleStatePayload, getEditIdleAddressPayload and buildEditOriginAddressState are used but not
 * declared in this class. The injected manager is called only by the swap handler.
 */
class IdleEventHandler(private val mapActivityViewModel: UserLocationSelectionManager) : RiderStateEventHandler(),
    IdleEventHandlerCallbacks {

    // Tapping the destination out-of-zone button delegates to the destination-address-view
    // handler, so both taps produce exactly the same transition.
    override fun handleClickDestinationOutOfZoneButton(
        state: State<*>,
        event: ClickDestinationOutOfZoneButtonEvent
    ): State<*> {
        return handleClickDestinationAddressView(state, event)
    }

    override fun handleClickIdleLocationButtonWithGpsTurnedOff(
        state: State<*>,
        event: ClickIdleLocationButtonWithGpsTurnedOffEvent
    ): State<*> {
        // The payload is cast to HasAlertDialogPayload without a check, so a payload that does not
        // implement it throws ClassCastException. apply sets the dialog on that same payload
        // object rather than on a copy made here.
        val payload = (getIdleStatePayload(state) as HasAlertDialogPayload).apply {
            // The dialog asks the user to enable location, with an open-settings button and a
            // cancel button. Because it is not cancelable, it can only be closed through one of
            // those two buttons.
            alertDialogPayload = AlertDialogPayload.Builder()
                .setMessageResId(R.string.please_enable_location)
                .setPositiveBtnResId(R.string.open_location_settings)
                .setNegativeBtnResId(R.string.cancel)
                .setCancelable(false)
                .build()
        }
        // Moves to the enable-location dialog state, carrying the payload that now holds the
        // dialog.
        return stateMachine.buildState(State.builder(IdleEnableLocationServicesDialogState::class.java).setPayload(payload))
    }

    override fun handleClickDestinationWhitelistSelected(state: State<*>, event: ClickDestinationWhitelistSelectedEvent): State<*> {
        // While a preschedule step is shown this event is ignored and the current state object is
        // returned unchanged.
        if (state is DefaultPrescheduleStepState) return state

        // In every other state it opens the edit-origin state with the current idle payload.
        return buildState(State.builder(EditOriginAddressState::class.java).setPayload(getIdleStatePayload(state)))
    }

    override fun handleDestinationSuggestionsWithDetails(state: State<*>, event: DestinationSuggestionsWithDetailsEvent): State<*> {
        // Always moves to SetDestinationState with the existing payload, with reuse of the last
        // state turned off.
        return stateMachine.buildState(State.builder(SetDestinationState::class.java).setPayload(getIdleStatePayload(state)).setReuseLastState(false))
    }

    // Tapping the origin bubble goes through the shared helper into the edit-origin state.
    override fun handleClickOriginAddressBubbleView(state: State<*>, event: ClickOriginAddressBubbleViewEvent) = buildEditOriginAddressState(state)

    override fun handleCameraInZoneChanged(state: State<*>, event: CameraInZoneChangedEvent): State<*> {
        // Each branch rebuilds the current state class with only the payload changed. InZone
        // clears the out-of-zone text and sets inZone to true. OutOfZone clears the text and sets
        // inZone to false. OutOfPermitted shows its buttonText and sets inZone to false. For
        // example, an OutOfPermitted payload with some button text leaves the state class as it
        // is, sets inZone to false and shows that text.
        when {
            event.payload is InZone -> {
                val payload = getIdleStatePayload(state)
                    .setOutOfZoneText(null)
                    .setInZone(true)
                // Using state.javaClass keeps the user in the same screen state; only the zone
                // fields differ.
                return stateMachine.buildState(State.builder(state.javaClass).setPayload(payload))
            }
            event.payload is OutOfZone -> {
                val payload =  getIdleStatePayload(state)
                    .setOutOfZoneText(null)
                    .setInZone(false)
                return stateMachine.buildState(State.builder(state.javaClass).setPayload(payload))
            }
            event.payload is OutOfPermitted -> {
                val buttonText = (event.payload as OutOfPermitted).buttonText
                val payload =
                    getIdleStatePayload(state)
                        .setOutOfZoneText(buttonText)
                        .setInZone(false)
                return stateMachine.buildState(State.builder(state.javaClass).setPayload(payload))
            }

            else -> return state
        }
    }

    override fun handleClickRefreshEmailVerificationFinished(state: State<*>, event: ClickRefreshEmailVerificationFinishedEvent): State<*> {
        // Returns to the state saved under CLICK_REFRESH_MAIL_STATE_KEY, so a state must already
        // be stored under that key before this event arrives.
        return stateMachine.popSavedPreviousStateByKey(CLICK_REFRESH_MAIL_STATE_KEY)
    }

    override fun handleClickClearDestinationAddressInput(state: State<*>, event: ClickClearDestinationAddressInputEvent): State<*> {
        // Empties the destination text and resets the POI page index to 0, so paging starts again
        // from the first page once input resumes.
        val payload = getEditIdleAddressPayload(state).apply {
            destinationAddressInputText = ""
            poiPageIndex = 0
        }
        // Whichever state the user was in, the result is always EditDestinationAddressState, with
        // last-state reuse turned off.
        return stateMachine.buildState(State.builder(EditDestinationAddressState::class.java).setPayload(payload).setReuseLastState(false))
    }

    override fun handleClickSwapOriginAndDestination(state: State<*>, event: ClickSwapOriginAndDestinationEvent): State<*> {
        val payload = getEditIdleAddressPayload(state)
        // Editing the origin switches to editing the destination; any other state, including
        // EditDestinationAddressState, switches to editing the origin, so the focused field
        // follows the swap.
        val toState = if (state is EditOriginAddressState) EditDestinationAddressState::class.java else EditOriginAddressState::class.java

        // Swaps the selections held by the location selection manager before the payload fields
        // are swapped, keeping both sides in step.
        mapActivityViewModel.swapSelections()

        // The origin text, suggestion and marker are saved first, because the apply block below
        // overwrites the origin fields before the destination side is written. Without these saved
        // values both sides would end up with the destination data.
        val suggestion = payload.originAddressInputText
        val address = payload.selectedOriginSuggestion
        val marker = payload.getMarker(MarkerType.ORIGIN_MARKER)

        // Example: origin "A" and destination "B" become origin "B" and destination "A". The same
        // exchange applies to the selected suggestions and to the ORIGIN_MARKER and
        // DESTINATION_MARKER entries.
        payload.apply {
            originAddressInputText = destinationAddressInputText
            destinationAddressInputText = suggestion
            selectedOriginSuggestion = selectedDestinationSuggestion
            selectedDestinationSuggestion = address
            // The destination marker is read here before the next line replaces it, which is why
            // only the origin marker needed saving beforehand.
            setMarker(MarkerType.ORIGIN_MARKER, getMarker(MarkerType.DESTINATION_MARKER))
            setMarker(MarkerType.DESTINATION_MARKER, marker)
        }

        // The same payload object, now swapped, goes to the chosen edit state.
        return stateMachine.buildState(State.builder(toState).setPayload(payload))
    }

    override fun handleMapMoveCanceled(state: State<*>, event: MapMoveCanceledEvent): State<*> {
        // When a map move is cancelled, the camera target is copied into a ViaLatLng and stored as
        // the current map location before the next state is chosen.
        val location = ViaLatLng(event.payload.target.latitude, event.payload.target.longitude)
        var payload = getIdleStatePayload(state)

        payload.currentMapLocation = location

        // Declared nullable, but every branch that falls through assigns it before it is used; the
        // else branch returns early.
        val targetState: Class<*>?
        when {
            // After a proposal, a cancelled move goes to the destination edit screen. That
            // screen's handlers in this class read an EditIdleAddressStatePayload, so the payload
            // is wrapped in one here.
            state is SetDestinationAfterProposalState -> {
                targetState = EditDestinationAddressState::class.java
                payload = EditIdleAddressStatePayload(payload)
            }
            // This is an exact class comparison, unlike the is check above, so subclasses of
            // DestinationMapReadyAndMovingState do not match here.
            state.javaClass == DestinationMapReadyAndMovingState::class.java -> {
                // Destination-first flow returns to SetDestinationState, otherwise to
                // SetOriginState. For example, with destination-first off, a cancel in this state
                // lands in SetOriginState.
                targetState = if (repositoriesContainer.settingsManager.isDestinationFirstFlow()) SetDestinationState::class.java else SetOriginState::class.java
            }
            // The origin-moving, previous-origin-moving and destination-moving states use the same
            // rule as the branch above, chosen by isDestinationFirstFlow.
            ObjectUtils.isInstanceOfAny(state, SetOriginMapMovingState::class.java, MovingToPreviousOriginLocationState::class.java, SetDestinationMapMovingState::class.java) -> {
                targetState = if (repositoriesContainer.settingsManager.isDestinationFirstFlow()) SetDestinationState::class.java else SetOriginState::class.java
            }
            else -> return state
        }

        // The new state always gets last-state reuse turned off, and the payload carrying the
        // updated map location.
        return stateMachine.buildState(State.builder(targetState).setReuseLastState(false).setPayload(payload))
    }

    companion object {
        /**
         * Key under which the state to return to is looked up when the email-verification refresh
         * finishes; it is built from the package and class name.
         */
        private const val CLICK_REFRESH_MAIL_STATE_KEY = "via.rider.statemachine.eventhandlers.IdleEventHandler.CLICK_REFRESH_MAIL_STATE_KEY"
    }
}
