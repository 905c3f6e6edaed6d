/*
 * Dispatches the events this handler accepts to typed handler methods. It also declares exactly
 * which event classes those are. A caller passes the current State and an Event to handleEvent,
 * which first runs verifyRequiredState. It then compares the event's exact runtime class against
 * 86 event classes in a fixed order and calls the one matching abstract method. That method's
 * State is returned unchanged, and an event of any other class yields null. getHandledEvents and
 * the dispatch chain list the same 86 classes in the same order, and each has one abstract method
 * that an implementing class must supply.
 */
package via.rider.statemachine.eventhandlers;

import java.util.Arrays;
import java.util.List;

import via.rider.features.booking_flow.usecases.statemachine.migration.RideBookingEvent;
import via.rider.features.booking_flow.usecases.statemachine.migration.UnitPayloadEvent;
import via.rider.statemachine.events.activity.ClickActivityBackButtonEvent;
import via.rider.statemachine.events.activity.KeyboardVisibilityChangeEvent;
import via.rider.statemachine.events.idle.AddressPlaceDetailsResponseEvent;
import via.rider.statemachine.events.idle.CameraInZoneChangedEvent;
import via.rider.statemachine.events.idle.ClickClearDestinationAddressInputEvent;
import via.rider.statemachine.events.idle.ClickClearOriginAddressInputEvent;
import via.rider.statemachine.events.idle.ClickDestinationAddressBubbleViewEvent;
import via.rider.statemachine.events.idle.ClickDestinationAddressViewEvent;
import via.rider.statemachine.events.idle.ClickDestinationOutOfZoneButtonEvent;
import via.rider.statemachine.events.idle.ClickDestinationSuggestionEvent;
import via.rider.statemachine.events.idle.ClickDestinationWhitelistSelectedEvent;
import via.rider.statemachine.events.idle.ClickIdleAddPassengerEvent;
import via.rider.statemachine.events.idle.ClickIdleChangePlusOneTypesDoneEvent;
import via.rider.statemachine.events.idle.ClickIdleCurrentLocationButtonEvent;
import via.rider.statemachine.events.idle.ClickIdleEnableLocationServicesDialogNegativeEvent;
import via.rider.statemachine.events.idle.ClickIdleEnableLocationServicesDialogPositiveEvent;
import via.rider.statemachine.events.idle.ClickIdleLocationButtonWithGpsTurnedOffEvent;
import via.rider.statemachine.events.idle.ClickIdleRemovePassengerEvent;
import via.rider.statemachine.events.idle.ClickManualSelectionDestinationListDialogCloseButtonEvent;
import via.rider.statemachine.events.idle.ClickManualSelectionOriginListDialogCloseButtonEvent;
import via.rider.statemachine.events.idle.ClickOriginAddressBubbleViewEvent;
import via.rider.statemachine.events.idle.ClickOriginAddressViewEvent;
import via.rider.statemachine.events.idle.ClickOriginOutOfZoneButtonEvent;
import via.rider.statemachine.events.idle.ClickOriginSuggestionEvent;
import via.rider.statemachine.events.idle.ClickOriginWhitelistSelectedEvent;
import via.rider.statemachine.events.idle.ClickRefreshEmailVerificationEvent;
import via.rider.statemachine.events.idle.ClickRefreshEmailVerificationFinishedEvent;
import via.rider.statemachine.events.idle.ClickSearchDestinationAddressViewEvent;
import via.rider.statemachine.events.idle.ClickSetDestinationEvent;
import via.rider.statemachine.events.idle.ClickSetOnMapEvent;
import via.rider.statemachine.events.idle.ClickSetOriginEvent;
import via.rider.statemachine.events.idle.ClickSwapOriginAndDestinationEvent;
import via.rider.statemachine.events.idle.DestinationAddressInputEditedEvent;
import via.rider.statemachine.events.idle.DestinationAddressSuggestionsResponseEvent;
import via.rider.statemachine.events.idle.DestinationGeocodeAddressResponseEvent;
import via.rider.statemachine.events.idle.DestinationSuggestionsWithDetailsEvent;
import via.rider.statemachine.events.idle.DropoffSuggestionClickEvent;
import via.rider.statemachine.events.idle.DropoffSuggestionManualSelectionClickEvent;
import via.rider.statemachine.events.idle.HomeTimeslotsErrorEvent;
import via.rider.statemachine.events.idle.IdlePlusOneTypesErrorEvent;
import via.rider.statemachine.events.idle.MapMoveToDropoffSuggestionFinishedEvent;
import via.rider.statemachine.events.idle.NewPoiPageEvent;
import via.rider.statemachine.events.idle.OriginAddressInputEditedEvent;
import via.rider.statemachine.events.idle.OriginAddressResponseEvent;
import via.rider.statemachine.events.idle.OriginAddressSuggestionsResponseEvent;
import via.rider.statemachine.events.idle.OriginSuggestionsWithDetailsEvent;
import via.rider.statemachine.events.idle.PickupDropoffBottomStateChangedEvent;
import via.rider.statemachine.events.idle.PickupDropoffBottomStateInitEvent;
import via.rider.statemachine.events.idle.PoiSelectedEvent;
import via.rider.statemachine.events.idle.ResetDestinationEvent;
import via.rider.statemachine.events.idle.ResetOriginEvent;
import via.rider.statemachine.events.idle.ShowOriginManualSelectionBeforeProposalEvent;
import via.rider.statemachine.events.idle.SwapOriginAndDestinationFinishedEvent;
import via.rider.statemachine.events.idle.UpdatedPermittedAreasAfterClickToEditOriginAddressEvent;
import via.rider.statemachine.events.idle.UpdatedPermittedAreasAfterSelectedOriginAddressSuggestionEvent;
import via.rider.statemachine.events.idle.UpdatedPermittedAreasInEditOriginAddressEvent;
import via.rider.statemachine.events.legacy.LegacyResetDropoffEvent;
import via.rider.statemachine.events.legacy.LegacyResetPickupEvent;
import via.rider.statemachine.events.legacy.OnActivePersonaChangedEvent;
import via.rider.statemachine.events.legacy.RefreshViewModelsFromLegacyEvent;
import via.rider.statemachine.events.map.ClickCloseLineDetailsEvent;
import via.rider.statemachine.events.map.ClickDismissPoiSelectionAnimationCanceledEvent;
import via.rider.statemachine.events.map.ClickDismissPoiSelectionAnimationFinishedEvent;
import via.rider.statemachine.events.map.ClickMapMarkerAnimationCanceledEvent;
import via.rider.statemachine.events.map.ClickMapMarkerAnimationFinishedEvent;
import via.rider.statemachine.events.map.ClickMapMarkerEvent;
import via.rider.statemachine.events.map.ClickShowLineDetailsEvent;
import via.rider.statemachine.events.map.MapMoveCanceledEvent;
import via.rider.statemachine.events.map.MapMoveFinishedEvent;
import via.rider.statemachine.events.map.MapMoveStartedEvent;
import via.rider.statemachine.events.map.MapReadyEvent;
import via.rider.statemachine.events.proposal.DeeplinkReceivedEvent;
import via.rider.statemachine.events.proposal.preschedule.DestinationAddressPlaceDetailsRequestSentEvent;
import via.rider.statemachine.events.proposal.preschedule.error.ClickHomeTimeslotsErrorDialogOkEvent;
import via.rider.statemachine.events.toolbar.ChangePersonaErrorEvent;
import via.rider.statemachine.events.toolbar.ChangePersonaRequestSent;
import via.rider.statemachine.events.toolbar.ClickNegativeWavConfirmationEvent;
import via.rider.statemachine.events.toolbar.ClickPositiveWavConfirmationEvent;
import via.rider.statemachine.events.toolbar.ClickToolbarWavButtonEvent;
import via.rider.statemachine.events.toolbar.PaymentMethodClickedEvent;
import via.rider.statemachine.events.toolbar.PersonaChangeResponseEvent;
import via.rider.statemachine.events.toolbar.ProfileSwitcherClickedEvent;
import via.rider.statemachine.events.toolbar.WavToggleUpdateErrorEvent;
import via.rider.statemachine.events.toolbar.WavToggleUpdateResponseEvent;
import via.statemachine.Event;
import via.statemachine.State;
import via.statemachine.interfaces.IEventHandler;

/**
 * An implementing class gets getHandledEvents and handleEvent for free as default methods, but
 * must implement all 86 abstract handler methods declared below, since none has a body. Those
 * abstract methods are declared in an order unrelated to the dispatch order, which Java ignores. A
 * class may still override either default method; if it overrides getHandledEvents without
 * handleEvent, the advertised list and the classes actually dispatched can drift apart.
 */
public interface RiderStateEventHandler extends IEventHandler {

    /**
     * Overrides the IEventHandler method so that this interface, not each implementer, states the
     * accepted event types.
     */
    @Override
    default List<Class<? extends Event>> getHandledEvents() {
        // Arrays.asList wraps a varargs array built anew on every call, so each call returns a
        // fresh fixed-size list: set works, but add or remove throws
        // UnsupportedOperationException. The List<Class<? extends Event>> target type makes the
        // compiler reject any entry that is not an Event subtype, ChangePersonaRequestSent
        // included despite its name. The 86 entries follow the same order as the chain in
        // handleEvent, entry for entry. A class added here but not to that chain would be accepted
        // yet make handleEvent return null.
        return Arrays.asList(
                KeyboardVisibilityChangeEvent.class,
                ClickActivityBackButtonEvent.class,
                OriginSuggestionsWithDetailsEvent.class,
                DestinationSuggestionsWithDetailsEvent.class,
                ClickOriginSuggestionEvent.class,
                ClickDestinationSuggestionEvent.class,
                ClickSetOriginEvent.class,
                ClickOriginAddressViewEvent.class,
                ClickDestinationAddressViewEvent.class,
                MapMoveStartedEvent.class,
                MapMoveFinishedEvent.class,
                MapMoveCanceledEvent.class,
                ResetOriginEvent.class,
                ResetDestinationEvent.class,
                ClickClearOriginAddressInputEvent.class,
                OriginAddressSuggestionsResponseEvent.class,
                DestinationAddressSuggestionsResponseEvent.class,
                ClickClearDestinationAddressInputEvent.class,
                OriginAddressInputEditedEvent.class,
                DestinationAddressInputEditedEvent.class,
                ClickIdleAddPassengerEvent.class,
                ClickIdleRemovePassengerEvent.class,
                OriginAddressResponseEvent.class,
                DestinationGeocodeAddressResponseEvent.class,
                PaymentMethodClickedEvent.class,
                ProfileSwitcherClickedEvent.class,
                ChangePersonaRequestSent.class,
                ChangePersonaErrorEvent.class,
                PersonaChangeResponseEvent.class,
                MapReadyEvent.class,
                ClickIdleCurrentLocationButtonEvent.class,
                DeeplinkReceivedEvent.class,
                CameraInZoneChangedEvent.class,
                HomeTimeslotsErrorEvent.class,
                ClickManualSelectionOriginListDialogCloseButtonEvent.class,
                ClickOriginWhitelistSelectedEvent.class,
                ClickSetDestinationEvent.class,
                ClickManualSelectionDestinationListDialogCloseButtonEvent.class,
                ClickDestinationWhitelistSelectedEvent.class,
                ClickMapMarkerAnimationFinishedEvent.class,
                ClickMapMarkerAnimationCanceledEvent.class,
                PoiSelectedEvent.class,
                DropoffSuggestionClickEvent.class,
                DropoffSuggestionManualSelectionClickEvent.class,
                MapMoveToDropoffSuggestionFinishedEvent.class,
                ClickMapMarkerEvent.class,
                PickupDropoffBottomStateChangedEvent.class,
                ClickSetOnMapEvent.class,
                DestinationAddressPlaceDetailsRequestSentEvent.class,
                AddressPlaceDetailsResponseEvent.class,
                ClickOriginAddressBubbleViewEvent.class,
                ClickDestinationAddressBubbleViewEvent.class,
                ClickIdleChangePlusOneTypesDoneEvent.class,
                IdlePlusOneTypesErrorEvent.class,
                ClickSwapOriginAndDestinationEvent.class,
                SwapOriginAndDestinationFinishedEvent.class,
                OnActivePersonaChangedEvent.class,
                ClickOriginOutOfZoneButtonEvent.class,
                ClickDestinationOutOfZoneButtonEvent.class,
                ClickToolbarWavButtonEvent.class,
                ClickPositiveWavConfirmationEvent.class,
                ClickNegativeWavConfirmationEvent.class,
                WavToggleUpdateResponseEvent.class,
                WavToggleUpdateErrorEvent.class,
                ClickIdleLocationButtonWithGpsTurnedOffEvent.class,
                ClickIdleEnableLocationServicesDialogPositiveEvent.class,
                ClickHomeTimeslotsErrorDialogOkEvent.class,
                ClickIdleEnableLocationServicesDialogNegativeEvent.class,
                PickupDropoffBottomStateInitEvent.class,
                ClickDismissPoiSelectionAnimationFinishedEvent.class,
                ClickDismissPoiSelectionAnimationCanceledEvent.class,
                ShowOriginManualSelectionBeforeProposalEvent.class,
                UpdatedPermittedAreasInEditOriginAddressEvent.class,
                UpdatedPermittedAreasAfterSelectedOriginAddressSuggestionEvent.class,
                UpdatedPermittedAreasAfterClickToEditOriginAddressEvent.class,
                ClickRefreshEmailVerificationEvent.class,
                ClickRefreshEmailVerificationFinishedEvent.class,
                ClickSearchDestinationAddressViewEvent.class,
                RefreshViewModelsFromLegacyEvent.class,
                ClickShowLineDetailsEvent.class,
                ClickCloseLineDetailsEvent.class,
                LegacyResetDropoffEvent.class,
                LegacyResetPickupEvent.class,
                NewPoiPageEvent.class,
                RideBookingEvent.class,
                UnitPayloadEvent.class
        );
    }

    /**
     * Every event goes through this one method; it holds no state of its own, so its result
     * depends only on the arguments, verifyRequiredState and the chosen handler.
     */
    @Override
    default State handleEvent(State state, Event event) {
        // Runs before any class test, for listed and unlisted events alike, so whatever it
        // enforces applies to every handler below. If it throws, no handler runs and nothing is
        // returned. A null event that gets past it fails at the first event.getClass() call with a
        // NullPointerException.
        verifyRequiredState(state, event);

        // Each test uses Class.equals on the exact runtime class, not instanceof, so a subclass of
        // a listed event matches no branch and gets null. Tests run top to bottom and the first
        // match wins, so a class repeated further down would never reach its second branch. An
        // event at position k costs k comparisons. For example, MapMoveFinishedEvent matches on
        // the 11th test after 10 misses, and UnitPayloadEvent on the 86th. An unlisted class fails
        // all 86 and falls through to null. Each cast follows an equality check on the same class,
        // so it cannot throw ClassCastException.
        return KeyboardVisibilityChangeEvent.class.equals(event.getClass()) ?
                handleKeyboardVisibilityChange(state, (KeyboardVisibilityChangeEvent) event) :
                ClickActivityBackButtonEvent.class.equals(event.getClass()) ?
                        handleClickActivityBackButton(state, (ClickActivityBackButtonEvent) event) :
                        OriginSuggestionsWithDetailsEvent.class.equals(event.getClass()) ?
                                handleOriginSuggestionsWithDetails(state, (OriginSuggestionsWithDetailsEvent) event) :
                                DestinationSuggestionsWithDetailsEvent.class.equals(event.getClass()) ?
                                        handleDestinationSuggestionsWithDetails(state, (DestinationSuggestionsWithDetailsEvent) event) :
                                        ClickOriginSuggestionEvent.class.equals(event.getClass()) ?
                                                handleClickOriginSuggestion(state, (ClickOriginSuggestionEvent) event) :
                                                ClickDestinationSuggestionEvent.class.equals(event.getClass()) ?
                                                        handleClickDestinationSuggestion(state, (ClickDestinationSuggestionEvent) event) :
                                                        ClickSetOriginEvent.class.equals(event.getClass()) ?
                                                                handleClickSetOrigin(state, (ClickSetOriginEvent) event) :
                                                                ClickOriginAddressViewEvent.class.equals(event.getClass()) ?
                                                                        handleClickOriginAddressView(state, (ClickOriginAddressViewEvent) event) :
                                                                        ClickDestinationAddressViewEvent.class.equals(event.getClass()) ?
                                                                                handleClickDestinationAddressView(state, (ClickDestinationAddressViewEvent) event) :
                                                                                MapMoveStartedEvent.class.equals(event.getClass()) ?
                                                                                        handleMapMoveStarted(state, (MapMoveStartedEvent) event) :
                                                                                        MapMoveFinishedEvent.class.equals(event.getClass()) ?
                                                                                                handleMapMoveFinished(state, (MapMoveFinishedEvent) event) :
                                                                                                MapMoveCanceledEvent.class.equals(event.getClass()) ?
                                                                                                        handleMapMoveCanceled(state, (MapMoveCanceledEvent) event) :
                                                                                                        ResetOriginEvent.class.equals(event.getClass()) ?
                                                                                                                handleResetOrigin(state, (ResetOriginEvent) event) :
                                                                                                                ResetDestinationEvent.class.equals(event.getClass()) ?
                                                                                                                        handleResetDestination(state, (ResetDestinationEvent) event) :
                                                                                                                        ClickClearOriginAddressInputEvent.class.equals(event.getClass()) ?
                                                                                                                                handleClickClearOriginAddressInput(state, (ClickClearOriginAddressInputEvent) event) :
                                                                                                                                OriginAddressSuggestionsResponseEvent.class.equals(event.getClass()) ?
                                                                                                                                        handleOriginAddressSuggestionsResponse(state, (OriginAddressSuggestionsResponseEvent) event) :
                                                                                                                                        DestinationAddressSuggestionsResponseEvent.class.equals(event.getClass()) ?
                                                                                                                                                handleDestinationAddressSuggestionsResponse(state, (DestinationAddressSuggestionsResponseEvent) event) :
                                                                                                                                                ClickClearDestinationAddressInputEvent.class.equals(event.getClass()) ?
                                                                                                                                                        handleClickClearDestinationAddressInput(state, (ClickClearDestinationAddressInputEvent) event) :
                                                                                                                                                        OriginAddressInputEditedEvent.class.equals(event.getClass()) ?
                                                                                                                                                                handleOriginAddressInputEdited(state, (OriginAddressInputEditedEvent) event) :
                                                                                                                                                                DestinationAddressInputEditedEvent.class.equals(event.getClass()) ?
                                                                                                                                                                        handleDestinationAddressInputEdited(state, (DestinationAddressInputEditedEvent) event) :
                                                                                                                                                                        ClickIdleAddPassengerEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                handleClickIdleAddPassenger(state, (ClickIdleAddPassengerEvent) event) :
                                                                                                                                                                                ClickIdleRemovePassengerEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                        handleClickIdleRemovePassenger(state, (ClickIdleRemovePassengerEvent) event) :
                                                                                                                                                                                        OriginAddressResponseEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                handleOriginAddressResponse(state, (OriginAddressResponseEvent) event) :
                                                                                                                                                                                                DestinationGeocodeAddressResponseEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                        handleDestinationGeocodeAddressResponse(state, (DestinationGeocodeAddressResponseEvent) event) :
                                                                                                                                                                                                        PaymentMethodClickedEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                handlePaymentMethodClicked(state, (PaymentMethodClickedEvent) event) :
                                                                                                                                                                                                                ProfileSwitcherClickedEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                        handleProfileSwitcherClicked(state, (ProfileSwitcherClickedEvent) event) :
                                                                                                                                                                                                                        ChangePersonaRequestSent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                handleChangePersonaRequestSent(state, (ChangePersonaRequestSent) event) :
                                                                                                                                                                                                                                ChangePersonaErrorEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                        handleChangePersonaError(state, (ChangePersonaErrorEvent) event) :
                                                                                                                                                                                                                                        PersonaChangeResponseEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                handlePersonaChangeResponse(state, (PersonaChangeResponseEvent) event) :
                                                                                                                                                                                                                                                MapReadyEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                        handleMapReady(state, (MapReadyEvent) event) :
                                                                                                                                                                                                                                                        ClickIdleCurrentLocationButtonEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                handleClickIdleCurrentLocationButton(state, (ClickIdleCurrentLocationButtonEvent) event) :
                                                                                                                                                                                                                                                                DeeplinkReceivedEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                        handleDeeplinkReceived(state, (DeeplinkReceivedEvent) event) :
                                                                                                                                                                                                                                                                        CameraInZoneChangedEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                handleCameraInZoneChanged(state, (CameraInZoneChangedEvent) event) :
                                                                                                                                                                                                                                                                                HomeTimeslotsErrorEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                        handleHomeTimeslotsError(state, (HomeTimeslotsErrorEvent) event) :
                                                                                                                                                                                                                                                                                        ClickManualSelectionOriginListDialogCloseButtonEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                handleClickManualSelectionOriginListDialogCloseButton(state, (ClickManualSelectionOriginListDialogCloseButtonEvent) event) :
                                                                                                                                                                                                                                                                                                ClickOriginWhitelistSelectedEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                        handleClickOriginWhitelistSelected(state, (ClickOriginWhitelistSelectedEvent) event) :
                                                                                                                                                                                                                                                                                                        ClickSetDestinationEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                handleClickSetDestination(state, (ClickSetDestinationEvent) event) :
                                                                                                                                                                                                                                                                                                                ClickManualSelectionDestinationListDialogCloseButtonEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                        handleClickManualSelectionDestinationListDialogCloseButton(state, (ClickManualSelectionDestinationListDialogCloseButtonEvent) event) :
                                                                                                                                                                                                                                                                                                                        ClickDestinationWhitelistSelectedEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                handleClickDestinationWhitelistSelected(state, (ClickDestinationWhitelistSelectedEvent) event) :
                                                                                                                                                                                                                                                                                                                                ClickMapMarkerAnimationFinishedEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                        handleClickMapMarkerAnimationFinished(state, (ClickMapMarkerAnimationFinishedEvent) event) :
                                                                                                                                                                                                                                                                                                                                        ClickMapMarkerAnimationCanceledEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                handleClickMapMarkerAnimationCanceled(state, (ClickMapMarkerAnimationCanceledEvent) event) :
                                                                                                                                                                                                                                                                                                                                                PoiSelectedEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                        handlePoiSelected(state, (PoiSelectedEvent) event) :
                                                                                                                                                                                                                                                                                                                                                        DropoffSuggestionClickEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                handleDropoffSuggestionClick(state, (DropoffSuggestionClickEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                DropoffSuggestionManualSelectionClickEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                        handleDropoffSuggestionManualSelectionClick(state, (DropoffSuggestionManualSelectionClickEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                        MapMoveToDropoffSuggestionFinishedEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                handleMapMoveToDropoffSuggestionFinished(state, (MapMoveToDropoffSuggestionFinishedEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                ClickMapMarkerEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                        handleClickMapMarker(state, (ClickMapMarkerEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                        PickupDropoffBottomStateChangedEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                handlePickupDropoffBottomStateChanged(state, (PickupDropoffBottomStateChangedEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                ClickSetOnMapEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                        handleClickSetOnMap(state, (ClickSetOnMapEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                        DestinationAddressPlaceDetailsRequestSentEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                handleDestinationAddressPlaceDetailsRequestSent(state, (DestinationAddressPlaceDetailsRequestSentEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                AddressPlaceDetailsResponseEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                        handleAddressPlaceDetailsResponse(state, (AddressPlaceDetailsResponseEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                        ClickOriginAddressBubbleViewEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                handleClickOriginAddressBubbleView(state, (ClickOriginAddressBubbleViewEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                ClickDestinationAddressBubbleViewEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                        handleClickDestinationAddressBubbleView(state, (ClickDestinationAddressBubbleViewEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                        ClickIdleChangePlusOneTypesDoneEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                handleClickIdleChangePlusOneTypesDone(state, (ClickIdleChangePlusOneTypesDoneEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                IdlePlusOneTypesErrorEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                        handleIdlePlusOneTypesError(state, (IdlePlusOneTypesErrorEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                        ClickSwapOriginAndDestinationEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                handleClickSwapOriginAndDestination(state, (ClickSwapOriginAndDestinationEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                SwapOriginAndDestinationFinishedEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                        handleSwapOriginAndDestinationFinished(state, (SwapOriginAndDestinationFinishedEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                        OnActivePersonaChangedEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                handleOnActivePersonaChanged(state, (OnActivePersonaChangedEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                ClickOriginOutOfZoneButtonEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        handleClickOriginOutOfZoneButton(state, (ClickOriginOutOfZoneButtonEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                ClickDestinationOutOfZoneButtonEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        handleClickDestinationOutOfZoneButton(state, (ClickDestinationOutOfZoneButtonEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        ClickToolbarWavButtonEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                handleClickToolbarWavButton(state, (ClickToolbarWavButtonEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                ClickPositiveWavConfirmationEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        handleClickPositiveWavConfirmation(state, (ClickPositiveWavConfirmationEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        ClickNegativeWavConfirmationEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                handleClickNegativeWavConfirmation(state, (ClickNegativeWavConfirmationEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                WavToggleUpdateResponseEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        handleWavToggleUpdateResponse(state, (WavToggleUpdateResponseEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        WavToggleUpdateErrorEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                handleWavToggleUpdateError(state, (WavToggleUpdateErrorEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                ClickIdleLocationButtonWithGpsTurnedOffEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        handleClickIdleLocationButtonWithGpsTurnedOff(state, (ClickIdleLocationButtonWithGpsTurnedOffEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        ClickIdleEnableLocationServicesDialogPositiveEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                handleClickIdleEnableLocationServicesDialogPositive(state, (ClickIdleEnableLocationServicesDialogPositiveEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                ClickHomeTimeslotsErrorDialogOkEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        handleClickHomeTimeslotsErrorDialogOk(state, (ClickHomeTimeslotsErrorDialogOkEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        ClickIdleEnableLocationServicesDialogNegativeEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                handleClickIdleEnableLocationServicesDialogNegative(state, (ClickIdleEnableLocationServicesDialogNegativeEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                PickupDropoffBottomStateInitEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                handlePickupDropoffBottomStateInit(state, (PickupDropoffBottomStateInitEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                ClickDismissPoiSelectionAnimationFinishedEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        handleClickDismissPoiSelectionAnimationFinished(state, (ClickDismissPoiSelectionAnimationFinishedEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        ClickDismissPoiSelectionAnimationCanceledEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                handleClickDismissPoiSelectionAnimationCanceled(state, (ClickDismissPoiSelectionAnimationCanceledEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                ShowOriginManualSelectionBeforeProposalEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        handleShowOriginManualSelectionBeforeProposal(state, (ShowOriginManualSelectionBeforeProposalEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        UpdatedPermittedAreasInEditOriginAddressEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                handleUpdatedPermittedAreasInEditOriginAddress(state, (UpdatedPermittedAreasInEditOriginAddressEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                UpdatedPermittedAreasAfterSelectedOriginAddressSuggestionEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        handleUpdatedPermittedAreasAfterSelectedOriginAddressSuggestion(state, (UpdatedPermittedAreasAfterSelectedOriginAddressSuggestionEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        UpdatedPermittedAreasAfterClickToEditOriginAddressEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                handleUpdatedPermittedAreasAfterClickToEditOriginAddress(state, (UpdatedPermittedAreasAfterClickToEditOriginAddressEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                ClickRefreshEmailVerificationEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        handleClickRefreshEmailVerification(state, (ClickRefreshEmailVerificationEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        ClickRefreshEmailVerificationFinishedEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                handleClickRefreshEmailVerificationFinished(state, (ClickRefreshEmailVerificationFinishedEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                ClickSearchDestinationAddressViewEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        handleClickSearchDestinationAddressView(state, (ClickSearchDestinationAddressViewEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        RefreshViewModelsFromLegacyEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                handleRefreshViewModelsFromLegacy(state, (RefreshViewModelsFromLegacyEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                ClickShowLineDetailsEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        handleClickShowLineDetails(state, (ClickShowLineDetailsEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        ClickCloseLineDetailsEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                handleClickCloseLineDetails(state, (ClickCloseLineDetailsEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                LegacyResetDropoffEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        handleLegacyResetDropoff(state, (LegacyResetDropoffEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        LegacyResetPickupEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                handleLegacyResetPickup(state, (LegacyResetPickupEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                NewPoiPageEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        handleNewPoiPage(state, (NewPoiPageEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        RideBookingEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                handleBookingMigration(state, (RideBookingEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                UnitPayloadEvent.class.equals(event.getClass()) ?
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                handleBookingMigrationFallback(state, (UnitPayloadEvent) event) :
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                null;
    }

    /**
     * handleEvent calls this when the event's class is exactly WavToggleUpdateResponseEvent, the
     * 63rd test in the chain, reached after 62 misses. The State it returns becomes handleEvent's
     * result with no further processing. The event type comes from the toolbar events package, as
     * does WavToggleUpdateErrorEvent, tested right after it at position 64.
     */
    State handleWavToggleUpdateResponse(State state, WavToggleUpdateResponseEvent event);

    /**
     * Reached when the runtime class equals ClickToolbarWavButtonEvent, the 60th comparison. It
     * opens the run of five toolbar Wav event tests, positions 60 to 64. The state argument is the
     * same object handleEvent received, and by then verifyRequiredState has already returned for
     * it. Whatever State this returns, null included, handleEvent passes straight back.
     */
    State handleClickToolbarWavButton(State state, ClickToolbarWavButtonEvent event);

    /**
     * Called for ClickHomeTimeslotsErrorDialogOkEvent, tested 67th, the only handled event from
     * the proposal.preschedule.error package. HomeTimeslotsErrorEvent, an idle-package type, goes
     * to handleHomeTimeslotsError at position 34 instead. The two share no dispatch path, so a
     * change to one does not affect the other. The return value goes back through handleEvent
     * unchanged.
     */
    State handleClickHomeTimeslotsErrorDialogOk(State state, ClickHomeTimeslotsErrorDialogOkEvent event);

    /**
     * Dispatched for events of exactly SwapOriginAndDestinationFinishedEvent, the 56th test,
     * directly after ClickSwapOriginAndDestinationEvent at 55. The two are separate branches, and
     * nothing in this interface requires one event to arrive before the other. Its State result is
     * handed back as handleEvent's return value.
     */
    State handleSwapOriginAndDestinationFinished(State state, SwapOriginAndDestinationFinishedEvent event);

    /**
     * handleEvent routes ClickRefreshEmailVerificationEvent here on the 76th comparison.
     * ClickRefreshEmailVerificationFinishedEvent has its own branch at 77 and goes to
     * handleClickRefreshEmailVerificationFinished. Since matching is by exact class, the two stay
     * distinct even if one event type is later made to extend the other.
     */
    State handleClickRefreshEmailVerification(State state, ClickRefreshEmailVerificationEvent event);

    /**
     * Called for MapMoveFinishedEvent, the 11th test, between MapMoveStartedEvent at 10 and
     * MapMoveCanceledEvent at 12. These three map-package branches each reach a different abstract
     * method, and an implementer must supply all three. Because matching is exact, a subclass of
     * MapMoveFinishedEvent would not come here but fall through to null.
     */
    State handleMapMoveFinished(State state, MapMoveFinishedEvent event);

    /**
     * Reached for DestinationAddressPlaceDetailsRequestSentEvent, imported from the
     * proposal.preschedule package and tested 49th. AddressPlaceDetailsResponseEvent, tested 50th,
     * goes to handleAddressPlaceDetailsResponse. That type comes from the idle package and has no
     * destination-specific branch of its own. The State returned here is handleEvent's result.
     */
    State handleDestinationAddressPlaceDetailsRequestSent(State state, DestinationAddressPlaceDetailsRequestSentEvent event);

    /**
     * handleEvent calls this when the class is exactly ClickMapMarkerAnimationFinishedEvent, the
     * 40th comparison, after 39 misses. Its sibling ClickMapMarkerAnimationCanceledEvent is the
     * 41st and reaches handleClickMapMarkerAnimationCanceled. ClickMapMarkerEvent itself is tested
     * much later, at 46.
     */
    State handleClickMapMarkerAnimationFinished(State state, ClickMapMarkerAnimationFinishedEvent event);

    /**
     * Dispatched for WavToggleUpdateErrorEvent at position 64, the last of the toolbar Wav tests.
     * It is reached only after WavToggleUpdateResponseEvent fails to match at 63. The state passed
     * in is the handleEvent argument already checked by verifyRequiredState.
     */
    State handleWavToggleUpdateError(State state, WavToggleUpdateErrorEvent event);

    /**
     * Called for UpdatedPermittedAreasAfterSelectedOriginAddressSuggestionEvent, the 74th test. It
     * is the middle one of three idle-package UpdatedPermittedAreas events at 73, 74 and 75, each
     * with its own handler. A new variant of that family needs a list entry, a chain branch and an
     * abstract method, or it will not reach any of these.
     */
    State handleUpdatedPermittedAreasAfterSelectedOriginAddressSuggestion(State state, UpdatedPermittedAreasAfterSelectedOriginAddressSuggestionEvent event);

    /**
     * Reached for AddressPlaceDetailsResponseEvent, tested 50th, right after
     * DestinationAddressPlaceDetailsRequestSentEvent at 49. This single branch serves that
     * response class whatever address it concerns, since no other chain entry tests a
     * place-details response type. Its return value is passed back by handleEvent as is.
     */
    State handleAddressPlaceDetailsResponse(State state, AddressPlaceDetailsResponseEvent event);

    /**
     * handleEvent routes ShowOriginManualSelectionBeforeProposalEvent here on the 72nd comparison,
     * after 71 misses. The event type is in the idle package. The State returned becomes the
     * overall result, with no wrapping or null check applied afterwards.
     */
    State handleShowOriginManualSelectionBeforeProposal(State state, ShowOriginManualSelectionBeforeProposalEvent event);

    /**
     * Called for ClickClearOriginAddressInputEvent, the 15th test. Its destination counterpart,
     * ClickClearDestinationAddressInputEvent, is not adjacent: it sits at 18, with the two
     * address-suggestions response branches at 16 and 17 in between. Each of the two goes to its
     * own handler.
     */
    State handleClickClearOriginAddressInput(State state, ClickClearOriginAddressInputEvent event);

    /**
     * Dispatched for NewPoiPageEvent, the 84th test and the last idle-package class before the two
     * booking-flow migration events. Reaching it takes 83 failed comparisons, more than all but
     * two other handlers. PoiSelectedEvent, a separate class, goes to handlePoiSelected at 42.
     */
    State handleNewPoiPage(State state, NewPoiPageEvent event);

    /**
     * Reached when the class is exactly DestinationGeocodeAddressResponseEvent, the 24th test. It
     * follows OriginAddressResponseEvent at 23, whose class name has no Geocode part. The two
     * response types are matched independently, and each feeds its own handler.
     */
    State handleDestinationGeocodeAddressResponse(State state, DestinationGeocodeAddressResponseEvent event);

    /**
     * handleEvent calls this for UpdatedPermittedAreasAfterClickToEditOriginAddressEvent at
     * position 75, the last of the three UpdatedPermittedAreas branches. It is reached only once
     * 74 earlier tests, including the other two variants at 73 and 74, have failed to match.
     */
    State handleUpdatedPermittedAreasAfterClickToEditOriginAddress(State state, UpdatedPermittedAreasAfterClickToEditOriginAddressEvent event);

    /**
     * Called for ClickSetOnMapEvent, the 48th comparison, just after
     * PickupDropoffBottomStateChangedEvent at 47. The event type is imported from the idle
     * package, not the map package. The State result is returned from handleEvent directly.
     */
    State handleClickSetOnMap(State state, ClickSetOnMapEvent event);

    /**
     * Reached for MapReadyEvent, tested 30th, between the three persona-change toolbar branches at
     * 27 to 29 and ClickIdleCurrentLocationButtonEvent at 31. The chain gives no priority here
     * beyond order, so a MapReadyEvent is matched only after 29 misses.
     */
    State handleMapReady(State state, MapReadyEvent event);

    /**
     * Dispatched for DestinationAddressSuggestionsResponseEvent at position 17, directly after the
     * origin version at 16. Each is matched on its own exact class, so one response type cannot
     * reach the other's handler even if their classes share a parent.
     */
    State handleDestinationAddressSuggestionsResponse(State state, DestinationAddressSuggestionsResponseEvent event);

    /**
     * handleEvent calls this for ClickManualSelectionOriginListDialogCloseButtonEvent, the 35th
     * test. The matching destination-list close event is tested at 38 and goes to
     * handleClickManualSelectionDestinationListDialogCloseButton. The returned State is passed
     * straight back.
     */
    State handleClickManualSelectionOriginListDialogCloseButton(State state, ClickManualSelectionOriginListDialogCloseButtonEvent event);

    /**
     * Called when the class equals OriginAddressSuggestionsResponseEvent, the 16th comparison.
     * OriginSuggestionsWithDetailsEvent at position 3 is a different class with its own handler,
     * so the two suggestion-related origin events are dispatched apart from each other.
     */
    State handleOriginAddressSuggestionsResponse(State state, OriginAddressSuggestionsResponseEvent event);

    /**
     * Reached for ClickShowLineDetailsEvent, a map-package type tested 80th, after 79 misses.
     * ClickCloseLineDetailsEvent follows at 81 and goes to handleClickCloseLineDetails. Whatever
     * State this method returns is what handleEvent yields.
     */
    State handleClickShowLineDetails(State state, ClickShowLineDetailsEvent event);

    /**
     * Dispatched for ClickDestinationSuggestionEvent at position 6, right after
     * ClickOriginSuggestionEvent at 5. Only five comparisons fail before this branch matches, so
     * it is among the cheapest to reach in the chain.
     */
    State handleClickDestinationSuggestion(State state, ClickDestinationSuggestionEvent event);

    /**
     * handleEvent calls this for ClickOriginSuggestionEvent, the 5th test. The state argument is
     * the handleEvent input after verifyRequiredState, and the returned State goes back with no
     * post-processing.
     */
    State handleClickOriginSuggestion(State state, ClickOriginSuggestionEvent event);

    /**
     * Called for ClickIdleEnableLocationServicesDialogPositiveEvent at position 66. The negative
     * counterpart is not adjacent: it sits at 68, with ClickHomeTimeslotsErrorDialogOkEvent at 67
     * in between. Each of the three goes to a separate handler.
     */
    State handleClickIdleEnableLocationServicesDialogPositive(State state, ClickIdleEnableLocationServicesDialogPositiveEvent event);

    /**
     * Reached when the runtime class is exactly ClickOriginWhitelistSelectedEvent, the 36th
     * comparison, right after the origin manual-selection close branch at 35.
     * ClickDestinationWhitelistSelectedEvent, at 39, has its own handler.
     */
    State handleClickOriginWhitelistSelected(State state, ClickOriginWhitelistSelectedEvent event);

    /**
     * Dispatched for ClickNegativeWavConfirmationEvent, tested 62nd, after the positive
     * confirmation at 61. The two are matched independently, so an implementer must supply both
     * methods even if one of them only returns its input state.
     */
    State handleClickNegativeWavConfirmation(State state, ClickNegativeWavConfirmationEvent event);

    /**
     * handleEvent calls this for ClickMapMarkerEvent at position 46. The marker animation finished
     * and canceled events are tested earlier, at 40 and 41, so they never reach this method; a
     * subclass of ClickMapMarkerEvent would not reach it either, because matching is by exact
     * class.
     */
    State handleClickMapMarker(State state, ClickMapMarkerEvent event);

    /**
     * Called for DeeplinkReceivedEvent, the only handled class from the proposal events package,
     * tested 32nd. After 31 misses it matches here, and the handler's State is returned unchanged
     * from handleEvent.
     */
    State handleDeeplinkReceived(State state, DeeplinkReceivedEvent event);

    /**
     * Reached for ClickIdleEnableLocationServicesDialogNegativeEvent, tested 68th, two positions
     * after the positive dialog event at 66. An implementation must supply both methods, since
     * both classes appear in getHandledEvents and in the chain.
     */
    State handleClickIdleEnableLocationServicesDialogNegative(State state, ClickIdleEnableLocationServicesDialogNegativeEvent event);

    /**
     * Dispatched for OriginAddressInputEditedEvent at position 19, followed by
     * DestinationAddressInputEditedEvent at 20. These are the two edit events for the address
     * inputs, and each reaches its own handler.
     */
    State handleOriginAddressInputEdited(State state, OriginAddressInputEditedEvent event);

    /**
     * handleEvent calls this for ClickSetDestinationEvent on the 37th comparison.
     * ClickSetOriginEvent is tested much earlier, at 7, so the origin and destination set-clicks
     * are far apart in the chain. The cost of reaching each differs accordingly: 7 tests for
     * origin against 37 for destination.
     */
    State handleClickSetDestination(State state, ClickSetDestinationEvent event);

    /**
     * Called for ClickIdleCurrentLocationButtonEvent, the 31st test.
     * ClickIdleLocationButtonWithGpsTurnedOffEvent is a separate class tested at 65 and dispatched
     * to its own handler, not to this one.
     */
    State handleClickIdleCurrentLocationButton(State state, ClickIdleCurrentLocationButtonEvent event);

    /**
     * Reached for HomeTimeslotsErrorEvent, an idle-package type tested 34th. It is distinct from
     * ClickHomeTimeslotsErrorDialogOkEvent at 67, which goes to
     * handleClickHomeTimeslotsErrorDialogOk. The State returned here becomes handleEvent's result.
     */
    State handleHomeTimeslotsError(State state, HomeTimeslotsErrorEvent event);

    /**
     * Dispatched for DropoffSuggestionClickEvent at position 43.
     * DropoffSuggestionManualSelectionClickEvent follows at 44 with its own handler, and
     * MapMoveToDropoffSuggestionFinishedEvent at 45 with another.
     */
    State handleDropoffSuggestionClick(State state, DropoffSuggestionClickEvent event);

    /**
     * handleEvent calls this for PoiSelectedEvent, the 42nd comparison. NewPoiPageEvent at 84 and
     * the two dismiss-POI-selection animation events at 70 and 71 are all separate classes. None
     * of them is routed here.
     */
    State handlePoiSelected(State state, PoiSelectedEvent event);

    /**
     * Called for ClickPositiveWavConfirmationEvent, tested 61st, between the toolbar Wav button at
     * 60 and the negative confirmation at 62. The returned State passes back through handleEvent
     * unchanged.
     */
    State handleClickPositiveWavConfirmation(State state, ClickPositiveWavConfirmationEvent event);

    /**
     * Reached when the class equals ResetOriginEvent, the 13th test. LegacyResetPickupEvent, from
     * the legacy package at 83, is a different class with its own handler, so this method does not
     * see it.
     */
    State handleResetOrigin(State state, ResetOriginEvent event);

    /**
     * Dispatched for ClickIdleChangePlusOneTypesDoneEvent at position 53.
     * IdlePlusOneTypesErrorEvent, tested next at 54, reaches handleIdlePlusOneTypesError instead.
     */
    State handleClickIdleChangePlusOneTypesDone(State state, ClickIdleChangePlusOneTypesDoneEvent event);

    /**
     * handleEvent calls this for ClickActivityBackButtonEvent, the 2nd test and one of only two
     * activity-package types. It matches after a single miss against
     * KeyboardVisibilityChangeEvent.
     */
    State handleClickActivityBackButton(State state, ClickActivityBackButtonEvent event);

    /**
     * Called for ClickDestinationAddressViewEvent at position 9, just after the origin version at
     * 8. ClickSearchDestinationAddressViewEvent at 78 and ClickDestinationAddressBubbleViewEvent
     * at 52 are distinct classes routed to their own handlers.
     */
    State handleClickDestinationAddressView(State state, ClickDestinationAddressViewEvent event);

    /**
     * Reached for LegacyResetPickupEvent, tested 83rd. It comes right after
     * LegacyResetDropoffEvent at 82, so here the dropoff test comes before the pickup one. For the
     * non-legacy ResetOriginEvent and ResetDestinationEvent at 13 and 14, origin comes first.
     */
    State handleLegacyResetPickup(State state, LegacyResetPickupEvent event);

    /**
     * Dispatched for LegacyResetDropoffEvent, a legacy-package class at position 82, after 81
     * misses. Its State result is returned by handleEvent without any further check.
     */
    State handleLegacyResetDropoff(State state, LegacyResetDropoffEvent event);

    /**
     * handleEvent calls this for ClickIdleRemovePassengerEvent, the 22nd comparison, directly
     * after ClickIdleAddPassengerEvent at 21. Each of the two passenger-count click events has its
     * own handler.
     */
    State handleClickIdleRemovePassenger(State state, ClickIdleRemovePassengerEvent event);

    /**
     * Called for OriginSuggestionsWithDetailsEvent at position 3, with the destination counterpart
     * at 4. Both are reached within four comparisons, near the top of the chain.
     */
    State handleOriginSuggestionsWithDetails(State state, OriginSuggestionsWithDetailsEvent event);

    /**
     * Reached when the class is exactly PaymentMethodClickedEvent, a toolbar-package type tested
     * 25th. ProfileSwitcherClickedEvent at 26 goes to handleProfileSwitcherClicked.
     */
    State handlePaymentMethodClicked(State state, PaymentMethodClickedEvent event);

    /**
     * Dispatched for PickupDropoffBottomStateInitEvent, tested 69th.
     * PickupDropoffBottomStateChangedEvent is tested much earlier, at 47, and goes to its own
     * handler, so the two are far apart in both order and cost.
     */
    State handlePickupDropoffBottomStateInit(State state, PickupDropoffBottomStateInitEvent event);

    /**
     * handleEvent calls this for OriginAddressResponseEvent at position 23. The destination-side
     * response that follows at 24 is DestinationGeocodeAddressResponseEvent, matched separately.
     */
    State handleOriginAddressResponse(State state, OriginAddressResponseEvent event);

    /**
     * Called for ProfileSwitcherClickedEvent, the 26th test. It is followed by the three
     * persona-change toolbar branches at 27, 28 and 29.
     */
    State handleProfileSwitcherClicked(State state, ProfileSwitcherClickedEvent event);

    /**
     * Reached for ClickDismissPoiSelectionAnimationFinishedEvent, a map-package class tested 70th.
     * The canceled variant at 71 is routed to handleClickDismissPoiSelectionAnimationCanceled.
     */
    State handleClickDismissPoiSelectionAnimationFinished(State state, ClickDismissPoiSelectionAnimationFinishedEvent event);

    /**
     * Dispatched for OnActivePersonaChangedEvent, tested 57th and imported from the legacy
     * package. The toolbar persona events at 27 to 29 are different classes with different
     * handlers, so none of them reaches this method.
     */
    State handleOnActivePersonaChanged(State state, OnActivePersonaChangedEvent event);

    /**
     * handleEvent calls this for ClickOriginAddressViewEvent, the 8th comparison.
     * ClickOriginAddressBubbleViewEvent at 51 is a separate class with its own handler.
     */
    State handleClickOriginAddressView(State state, ClickOriginAddressViewEvent event);

    /**
     * Called for ChangePersonaRequestSent at position 27. Unlike the other handled classes, its
     * name lacks the Event suffix, yet the bounded list type in getHandledEvents still requires it
     * to be an Event subtype.
     */
    State handleChangePersonaRequestSent(State state, ChangePersonaRequestSent event);

    /**
     * Reached for ChangePersonaErrorEvent, tested 28th, between the request-sent branch at 27 and
     * PersonaChangeResponseEvent at 29. Its State result is handed back directly.
     */
    State handleChangePersonaError(State state, ChangePersonaErrorEvent event);

    /**
     * Dispatched for UpdatedPermittedAreasInEditOriginAddressEvent at position 73, the first of
     * the three UpdatedPermittedAreas branches. It is reached after 72 failed comparisons.
     */
    State handleUpdatedPermittedAreasInEditOriginAddress(State state, UpdatedPermittedAreasInEditOriginAddressEvent event);

    /**
     * handleEvent calls this for DestinationAddressInputEditedEvent, the 20th test. It is paired
     * in order with the origin edit event at 19, but the two share nothing beyond their
     * neighbouring positions.
     */
    State handleDestinationAddressInputEdited(State state, DestinationAddressInputEditedEvent event);

    /**
     * Called for PersonaChangeResponseEvent at position 29, the last of the three toolbar persona
     * branches. MapReadyEvent is tested immediately after.
     */
    State handlePersonaChangeResponse(State state, PersonaChangeResponseEvent event);

    /**
     * Reached when the class equals ClickDestinationAddressBubbleViewEvent, the 52nd comparison,
     * right after the origin bubble view at 51. The returned State goes back through handleEvent
     * unchanged.
     */
    State handleClickDestinationAddressBubbleView(State state, ClickDestinationAddressBubbleViewEvent event);

    /**
     * Dispatched for ClickOriginOutOfZoneButtonEvent at position 58. The destination out-of-zone
     * button event follows at 59 and reaches handleClickDestinationOutOfZoneButton.
     */
    State handleClickOriginOutOfZoneButton(State state, ClickOriginOutOfZoneButtonEvent event);

    /**
     * handleEvent calls this for ClickMapMarkerAnimationCanceledEvent, the 41st test, following
     * the finished variant at 40. Both are map-package types with separate handlers.
     */
    State handleClickMapMarkerAnimationCanceled(State state, ClickMapMarkerAnimationCanceledEvent event);

    /**
     * Called for IdlePlusOneTypesErrorEvent, tested 54th. It sits between the plus-one-types done
     * click at 53 and the swap click at 55.
     */
    State handleIdlePlusOneTypesError(State state, IdlePlusOneTypesErrorEvent event);

    /**
     * Reached for DropoffSuggestionManualSelectionClickEvent at position 44. Because the check is
     * exact equality, this class does not fall into handleDropoffSuggestionClick at 43, even if it
     * extends DropoffSuggestionClickEvent.
     */
    State handleDropoffSuggestionManualSelectionClick(State state, DropoffSuggestionManualSelectionClickEvent event);

    /**
     * Dispatched for ClickSetOriginEvent, the 7th comparison. Its destination counterpart,
     * ClickSetDestinationEvent, is not tested until position 37.
     */
    State handleClickSetOrigin(State state, ClickSetOriginEvent event);

    /**
     * handleEvent calls this for ClickSearchDestinationAddressViewEvent, tested 78th.
     * ClickDestinationAddressViewEvent at 9 is matched first and is a different class, so it never
     * reaches here.
     */
    State handleClickSearchDestinationAddressView(State state, ClickSearchDestinationAddressViewEvent event);

    /**
     * Called for ResetDestinationEvent at position 14, right after ResetOriginEvent at 13. The
     * legacy dropoff reset at 82 is a separate class with its own handler.
     */
    State handleResetDestination(State state, ResetDestinationEvent event);

    /**
     * Reached when the class is exactly ClickSwapOriginAndDestinationEvent, the 55th test.
     * SwapOriginAndDestinationFinishedEvent, tested next at 56, goes to
     * handleSwapOriginAndDestinationFinished.
     */
    State handleClickSwapOriginAndDestination(State state, ClickSwapOriginAndDestinationEvent event);

    /**
     * Dispatched for CameraInZoneChangedEvent, tested 33rd, between DeeplinkReceivedEvent at 32
     * and HomeTimeslotsErrorEvent at 34. Its State result becomes handleEvent's return value.
     */
    State handleCameraInZoneChanged(State state, CameraInZoneChangedEvent event);

    /**
     * handleEvent calls this for ClickIdleLocationButtonWithGpsTurnedOffEvent at position 65. The
     * two location-services dialog events at 66 and 68 are separate classes with their own
     * handlers.
     */
    State handleClickIdleLocationButtonWithGpsTurnedOff(State state, ClickIdleLocationButtonWithGpsTurnedOffEvent event);

    /**
     * Called for DestinationSuggestionsWithDetailsEvent, the 4th comparison. Only three misses
     * precede it, and it follows the origin counterpart at 3.
     */
    State handleDestinationSuggestionsWithDetails(State state, DestinationSuggestionsWithDetailsEvent event);

    /**
     * Reached for ClickClearDestinationAddressInputEvent at position 18. The origin clear event is
     * tested earlier, at 15, and goes to handleClickClearOriginAddressInput.
     */
    State handleClickClearDestinationAddressInput(State state, ClickClearDestinationAddressInputEvent event);

    /**
     * Dispatched for ClickDestinationWhitelistSelectedEvent, the 39th test, right after the
     * destination manual-selection close branch at 38. The returned State goes back unchanged.
     */
    State handleClickDestinationWhitelistSelected(State state, ClickDestinationWhitelistSelectedEvent event);

    /**
     * handleEvent calls this for ClickRefreshEmailVerificationFinishedEvent, tested 77th, just
     * after the plain refresh click at 76. Each of the two classes reaches only its own handler.
     */
    State handleClickRefreshEmailVerificationFinished(State state, ClickRefreshEmailVerificationFinishedEvent event);

    /**
     * Called for MapMoveCanceledEvent at position 12, the last of the three map-move branches. A
     * canceled move and a finished move go to different handlers, so an implementer must handle
     * both.
     */
    State handleMapMoveCanceled(State state, MapMoveCanceledEvent event);

    /**
     * Reached when the class equals ClickOriginAddressBubbleViewEvent, the 51st comparison.
     * ClickOriginAddressViewEvent at 8 is a different class, and it never reaches this method.
     */
    State handleClickOriginAddressBubbleView(State state, ClickOriginAddressBubbleViewEvent event);

    /**
     * Dispatched for ClickDestinationOutOfZoneButtonEvent, tested 59th. It is the last
     * idle-package branch before the run of toolbar Wav events starting at 60.
     */
    State handleClickDestinationOutOfZoneButton(State state, ClickDestinationOutOfZoneButtonEvent event);

    /**
     * handleEvent calls this for ClickCloseLineDetailsEvent at position 81, after the
     * show-line-details branch at 80. Both event types come from the map package.
     */
    State handleClickCloseLineDetails(State state, ClickCloseLineDetailsEvent event);

    /**
     * Called for UnitPayloadEvent, the 86th and final test, from the booking_flow migration
     * package. Despite its place at the end, it matches only that exact class and is not a
     * catch-all. Any other class still falls through to null after all 86 misses.
     */
    State handleBookingMigrationFallback(State state, UnitPayloadEvent event);

    /**
     * Reached for MapMoveToDropoffSuggestionFinishedEvent at position 45, an idle-package class.
     * The map-package MapMoveFinishedEvent at 11 is separate, so neither event reaches the other's
     * handler.
     */
    State handleMapMoveToDropoffSuggestionFinished(State state, MapMoveToDropoffSuggestionFinishedEvent event);

    /**
     * Dispatched for PickupDropoffBottomStateChangedEvent, the 47th test. The init event for the
     * same bottom state is tested later, at 69, and goes to handlePickupDropoffBottomStateInit.
     */
    State handlePickupDropoffBottomStateChanged(State state, PickupDropoffBottomStateChangedEvent event);

    /**
     * handleEvent calls this for RideBookingEvent at position 85, one of the two types imported
     * from the booking_flow migration package. It needs 84 misses before it matches, and its State
     * result is returned unchanged.
     */
    State handleBookingMigration(State state, RideBookingEvent event);

    /**
     * Called for ClickManualSelectionDestinationListDialogCloseButtonEvent, tested 38th. The
     * origin-list close event at 35 reaches handleClickManualSelectionOriginListDialogCloseButton
     * instead.
     */
    State handleClickManualSelectionDestinationListDialogCloseButton(State state, ClickManualSelectionDestinationListDialogCloseButtonEvent event);

    /**
     * Reached for ClickIdleAddPassengerEvent at position 21, just before the remove-passenger
     * click at 22. The returned State passes through handleEvent with no change.
     */
    State handleClickIdleAddPassenger(State state, ClickIdleAddPassengerEvent event);

    /**
     * Dispatched for KeyboardVisibilityChangeEvent, the first test in the chain, so it matches
     * with a single comparison. It is one of the two activity-package event types.
     */
    State handleKeyboardVisibilityChange(State state, KeyboardVisibilityChangeEvent event);

    /**
     * handleEvent calls this for MapMoveStartedEvent at position 10. It opens the three map-move
     * branches, followed by the finished and canceled events at 11 and 12.
     */
    State handleMapMoveStarted(State state, MapMoveStartedEvent event);

    /**
     * Called for ClickDismissPoiSelectionAnimationCanceledEvent, tested 71st, after the finished
     * variant at 70. Both are map-package types with separate handlers.
     */
    State handleClickDismissPoiSelectionAnimationCanceled(State state, ClickDismissPoiSelectionAnimationCanceledEvent event);

    /**
     * Reached for RefreshViewModelsFromLegacyEvent, a legacy-package class tested 79th, after 78
     * misses. The State it returns becomes handleEvent's result directly.
     */
    State handleRefreshViewModelsFromLegacy(State state, RefreshViewModelsFromLegacyEvent event);
}
