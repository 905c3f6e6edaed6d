/*
 * Decides which booking-screen state comes next when the rider acts on the idle address-selection
 * screens, for the event classes registered on the handler class. Each handler takes the current
 * state, gets its edit payload, writes the chosen suggestion, map location, markers, zoom or flags
 * into it, and hands a builder for the next state class to the state machine. Before moving into
 * line-details, manual-selection or place-details states, the current state is stored with
 * stateMachine.savePreviousState under a string key. Destination choices are checked against the
 * origin held in mapActivityViewModel and against service-area polygons from serviceAreaUseCase
 * and PolygonsUpdateDelegateModule.
 */
package via.rider.statemachine.eventhandlers

import android.text.TextUtils
import via.rider.features.booking_flow.usecases.statemachine.migration.RideBookingEvent
import via.rider.features.booking_flow.usecases.statemachine.migration.UnitPayloadEvent
import via.rider.features.polygons.GeoPoint
import via.rider.features.service_area.module.PolygonsUpdateDelegateModule
import via.rider.features.service_area.toLatLng
import via.rider.features.service_area.usecase.LocationServicePolygonResolver
import via.rider.infra.utils.ObjectUtils
import via.rider.model.MarkerType
import via.rider.model.SuggestionType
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
import via.rider.statemachine.payload.EditIdleAddressStatePayload
import via.rider.statemachine.states.idle.SetDestinationMovingToSuggestionLocationState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.map.SetOnMapDestinationMovingToManualSelectionState
import via.rider.statemachine.states.idle.poi.DestinationOnMapPoiPublicTransportWithTimetableSelectedState
import via.rider.statemachine.states.idle.poi.DestinationPoiPublicTransportWithLineDetailsSelectedState
import via.rider.statemachine.states.idle.poi.DestinationPoiPublicTransportWithTimetableSelectedState
import via.rider.statemachine.states.idle.poi.OriginPoiPublicTransportWithLineDetailsSelectedState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.idle.suggestions.RequestingDestinationAddressPlaceDetailsState
import via.rider.statemachine.states.interfaces.SetOnMapInterface
import via.rider.util.PublicTransportDrawerUtils
import via.rider.util.MapGeoUtils
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.statemachine.State
import via.statemachine.annotations.AutoEventHandler

/**
 * Registers, through AutoEventHandler, the event classes this handler takes; as the imports show,
 * they come from the idle, activity, map, proposal, toolbar and legacy event packages plus the
 * booking-flow migration events.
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
 * Each override returns the state the machine should move to. Its decision rests on the runtime
 * class of the incoming state, the event payload, the edit payload, and the two collaborator
 * fields below.
 */
class IdleEventHandler : IdleStateEventHandler(), RiderStateEventHandler {
    // Called as a function with a destination point. A non-null result sends
    // handleClickDestinationSuggestion into the trip-permission branch, and null sends it into the
    // timetable and out-of-area checks.
    private val serviceAreaUseCase: LocationServicePolygonResolver
    // Holds the rider's current origin selection. Its latLng drives the trip check and the origin
    // marker, and its address must be non-null for the out-of-area destination route.
    private val mapActivityViewModel: UserLocationSelectionManager
    // Stores the address type of a suggestions response in the edit payload and rebuilds the
    // current kind of state around that payload, with reuse of the last state switched off.
    override fun handleOriginAddressSuggestionsResponse(
        state: State<*>,
        event: OriginAddressSuggestionsResponseEvent
    ): State<*> {
        val payload = getEditIdleAddressPayload(state)
        val responsePayload = event.getPayload()
        payload.searchAddressType = responsePayload.getAddressType()
        // A subclass of EditOriginAddressState is rebuilt as EditOriginAddressState itself. Any
        // other state, such as an edit-destination state, is rebuilt as its own runtime class, so
        // this event never changes which screen is shown.
        val stateType: Class<out State<*>> =
            if (state is EditOriginAddressState) EditOriginAddressState::class.java else state.javaClass
        return stateMachine.buildState(
            State.builder<EditIdleAddressStatePayload>(stateType)
                .setPayload(payload)
                .setReuseLastState(false)
        )
    }

    // Opens the public-transport line-details state that matches the side being edited, carrying
    // the current payload over unchanged.
    override fun handleClickShowLineDetails(
        state: State<*>,
        event: ClickShowLineDetailsEvent
    ): State<*> {
        // The current state is saved before the new one is built, so it is on record under the
        // timetable key for whichever handler later reads that key back.
        stateMachine.savePreviousState(
            "via.rider.statemachine.eventhandlers.IdleEventHandler.PUBLIC_TRANSPORTATION_TIMETABLE_STATE_KEY",
            state
        )
        // Only a SetOriginState leads to the origin line-details state. Every other state,
        // including edit-address and on-map states, leads to the destination variant.
        val newState =
            if (state is SetOriginState) OriginPoiPublicTransportWithLineDetailsSelectedState::class.java else DestinationPoiPublicTransportWithLineDetailsSelectedState::class.java
        return stateMachine.buildState(State.builder<State<*>>(newState).setPayload(state.payload));
    }

    // Routes a tapped destination suggestion. An invalid suggestion triggers a place-details
    // request. A valid one inside a known polygon goes to on-map manual selection if the trip is
    // permitted, or back to destination editing if not. A valid one outside any polygon goes to a
    // timetable state, to a destination state for an out-of-area origin, or else to origin
    // editing.
    override fun handleClickDestinationSuggestion(
        state: State<*>,
        event: ClickDestinationSuggestionEvent
    ): State<*> {
        // The suggestion is stored on the payload first, so every state built below receives it,
        // whichever branch returns.
        val payload = getEditIdleAddressPayload(state)
        val destinationSuggestion = event.payload
        payload.setSelectedDestinationSuggestion(destinationSuggestion)
        val isFavorite =
            SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT == destinationSuggestion.suggestionType
        val isPlaceElement =
            SuggestionType.SUGGESTION_TYPE_PLACE_ELEMENT == destinationSuggestion.suggestionType
        // ObjectUtils.resolveOrElse runs the validity check with false as its fallback value, and
        // the !! makes the result a plain Boolean. A false result leads to the place-details
        // request branch at the bottom.
        val isSuggestionValid = ObjectUtils.resolveOrElse({
            isSuggestionValid(destinationSuggestion)
        }, false)!!
        if (isSuggestionValid) {
            val serializableFavorite = destinationSuggestion.serializableFavorite
            // latLng is the destination point used for the trip check, the map position and the
            // public transport branch. polygonStyleLatLng is the form passed to serviceAreaUseCase
            // and to the POI lookup.
            val latLng = serializableFavorite.latLng
            val polygonStyleLatLng = latLng.polygonStyleLatLng
            val polygon = serviceAreaUseCase(polygonStyleLatLng)
            // Zoom level 17 is written for every valid suggestion before any branch is chosen, so
            // all of the states that follow receive it.
            payload.setCameraZoomLevel(17.0f)

            // This is null when no origin has been selected yet. The trip check then falls back to
            // the destination coordinates alone, and no origin marker is placed.
            val originLatLng = mapActivityViewModel.originSelection?.latLng;
            if (null != polygon) {
                // With an origin at point O and the destination at point D, this calls
                // isTripPermitted(O, D). With no origin it calls
                // isTripPermittedFromCoordinates(D.lat, D.lng).
                val isTripPermitted: Boolean = if (null != originLatLng) {
                    isTripPermitted(originLatLng, latLng)
                } else {
                    isTripPermittedFromCoordinates(latLng.lat, latLng.lng)
                }
                if (isTripPermitted) {
                    // The destination marker is cleared for the manual selection that follows. The
                    // origin marker is set again only when the origin exists and MapGeoUtils
                    // converts it to a non-null LatLng.
                    payload.removeMarker(MarkerType.DESTINATION_MARKER)
                    originLatLng?.let { viaLatLng ->
                        MapGeoUtils.viaLatLngToLatLng(viaLatLng)?.let { latLng ->
                            payload.setMarker(
                                MarkerType.ORIGIN_MARKER,
                                latLng
                            )
                        }
                    }
                    // The map position is moved to the tapped destination. The current state is
                    // then saved under the manual-selection key, the same key the
                    // invalid-suggestion branch uses.
                    payload.currentMapLocation = latLng
                    stateMachine.savePreviousState(
                        "via.rider.statemachine.eventhandlers.IdleEventHandler.CLICK_MANUAL_SELECTION_SAVED_STATE_KEY",
                        state
                    )
                    return buildState(
                        State.builder(
                            SetOnMapDestinationMovingToManualSelectionState::class.java
                        )
                            .setPayload(payload)
                    )
                } else {
                    // For a trip that is not permitted, the rider stays in destination editing.
                    // The rejected suggestion is still on the payload, and the zoom level is
                    // already set.
                    return buildState(
                        State.builder(
                            EditDestinationAddressState::class.java
                        ).setPayload(
                            payload
                        )
                    )
                }
            }
            else {
                // This branch is reached when serviceAreaUseCase finds no polygon for the
                // destination point.
                val locationShortName = serializableFavorite.name
                if (isFavorite || TextUtils.isEmpty(locationShortName)) {
                    serializableFavorite.desc
                }
                // public transport station whose timetable can be shown
                if (3 == serializableFavorite.type && null != polygonStyleLatLng && PublicTransportDrawerUtils.shouldShowPublicTransportDrawer(
                        PoiDataRepository.PoiBitmapFactory().getPoiEntity(
                            polygonStyleLatLng.toLatLng()
                        ), false
                    )
                ) {
                    // This block is reached only for suggestion type 3 with a non-null point whose
                    // POI entity, built by PoiBitmapFactory, passes
                    // shouldShowPublicTransportDrawer. The map is then centred on that stop before
                    // the timetable state is built.
                    payload.currentMapLocation = latLng
                    // States that implement SetOnMapInterface get the on-map timetable variant.
                    // All other states get the plain timetable state.
                    val newState =
                        if (state is SetOnMapInterface) DestinationOnMapPoiPublicTransportWithTimetableSelectedState::class.java else DestinationPoiPublicTransportWithTimetableSelectedState::class.java
                    return buildState(newState, payload)
                }
                // Reads the current service area held by the PolygonsUpdateDelegateModule
                // singleton. If no value is set, the Elvis operator below turns the merged
                // polygons into an empty list.
                val serviceArea = PolygonsUpdateDelegateModule.getInstance()
                    ._currentServiceArea.value

                val mergedPolygons =
                    serviceArea?.mergedPolygons ?: emptyList()
                // This stays null when no origin is selected, and a null here alone rules out the
                // out-of-area route below.
                val originGeoPoint = originLatLng?.let { GeoPoint(it.lat, originLatLng.lng) };

                // All four conditions must hold. The origin must have an address and a point, the
                // point must lie outside the current service area according to MapGeoUtils, and
                // yet it must lie within one of the merged polygons.
                if (null != mapActivityViewModel.originSelection?.address &&
                    null != originGeoPoint &&
                    !MapGeoUtils.isInCurrentServiceArea(originGeoPoint)
                    && MapGeoUtils.containsLocation(
                        mergedPolygons,
                        originGeoPoint
                    )
                ) {
                    // From a SetDestinationState the flow moves to the suggestion's location. From
                    // any other state it returns to destination editing, and in both cases the
                    // payload keeps the selected suggestion.
                    return if (state is SetDestinationState) {
                        buildState(
                            State
                                .builder<EditIdleAddressStatePayload>(
                                    SetDestinationMovingToSuggestionLocationState::class.java
                                )
                                .setPayload(
                                    payload
                                )
                        )
                    } else {
                        buildState(
                            State.builder(
                                EditDestinationAddressState::class.java
                            )
                                .setPayload(payload)
                        )
                    }
                }
                // This is the fallback when no earlier branch returned. The core payload is
                // flagged with the keyboard open and the state switches to origin address editing,
                // even though the tap was on a destination suggestion.
                payload.corePayload
                    .setKeyboardOpen(true)
                return stateMachine.buildState(
                    State
                        .builder<EditIdleAddressStatePayload>(
                            EditOriginAddressState::class.java
                        )
                        .setPayload(
                            payload
                        )
                )
            }
        }
        else {
            // The current state is saved under the manual-selection key before the place-details
            // request state is built.
            stateMachine
                .savePreviousState(
                    "via.rider.statemachine.eventhandlers.IdleEventHandler.CLICK_MANUAL_SELECTION_SAVED_STATE_KEY",
                    state
                )
            // The payload here is fetched again from the current state rather than taken from the
            // earlier local variable. The selected suggestion is set on it once more, and reuse of
            // the last state is switched off, as in the suggestions-response handler.
            return stateMachine.buildState(
                State.builder<EditIdleAddressStatePayload>(
                    RequestingDestinationAddressPlaceDetailsState::class.java
                )
                    .setPayload(
                        getEditIdleAddressPayload(state).apply {
                            setSelectedDestinationSuggestion(
                                destinationSuggestion
                            )
                        }
                    )
                    .setReuseLastState(false)
            )
        }
    }

}
