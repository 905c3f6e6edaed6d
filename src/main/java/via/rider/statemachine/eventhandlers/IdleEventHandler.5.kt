/*
 * Moves an idle ride-booking state machine to its next state when a destination place-details
 * request has been sent, or when the camera animation to a tapped map marker finishes. Each
 * handler reads the current state's base payload and checks the state's concrete type; for markers
 * it also checks the marker type in the event. It then either builds a new state from that payload
 * or returns the current state unchanged. The rider's origin and destination selections live in
 * mapActivityViewModel, which is read to choose between address-editing and destination states and
 * written when a favorite marker is picked. serviceAreaUseCase tests a favorite's location against
 * service polygons before a destination is committed.
 */
package via.rider.statemachine.eventhandlers

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.features.booking_flow.usecases.statemachine.migration.RideBookingEvent
import via.rider.features.booking_flow.usecases.statemachine.migration.UnitPayloadEvent
import via.rider.features.service_area.usecase.LocationServicePolygonResolver
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.model.RequestedPickupDropoffEvent
import via.rider.model.SearchSource
import via.rider.model.SerializableFavorite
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
import via.rider.statemachine.payload.MapMarkerType
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToOriginFavoriteMarkerState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToOriginPoiMarkerState
import via.rider.statemachine.states.idle.map.SetOnMapDestinationMovingToFavoriteMarkerState
import via.rider.statemachine.states.idle.map.SetOriginMovingToFavoriteMarkerState
import via.rider.statemachine.states.idle.poi.DestinationOnMapPoiMarkerSelectedState
import via.rider.statemachine.states.idle.poi.DestinationOnMapPoiPublicTransportWithTimetableSelectedState
import via.rider.statemachine.states.idle.poi.DestinationPoiMarkerSelectedState
import via.rider.statemachine.states.idle.poi.DestinationPoiPublicTransportWithTimetableSelectedState
import via.rider.statemachine.states.idle.poi.OriginOnMapPoiMarkerSelectedState
import via.rider.statemachine.states.idle.poi.OriginOnMapPoiPublicTransportWithTimetableSelectedState
import via.rider.statemachine.states.idle.poi.OriginPoiMarkerSelectedState
import via.rider.statemachine.states.idle.poi.OriginPoiPublicTransportWithTimetableSelectedState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.idle.suggestions.RequestingDestinationAddressPlaceDetailsState
import via.rider.statemachine.states.interfaces.SetOnMapInterface
import via.rider.util.PublicTransportDrawerUtils
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.statemachine.Event
import via.statemachine.State
import via.statemachine.annotations.AutoEventHandler

/**
 * Registers this handler for every event class listed below. Only two handler methods are
 * overridden in this class; the rest are inherited from IdleStateEventHandler.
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
 * Holds no mutable fields of its own. All selection data it reads and writes goes through
 * mapActivityViewModel, so each result depends on what earlier events stored there.
 * serviceAreaUseCase is used only on the favorite-destination path.
 */
@StabilityInferred(parameters = 0)
class IdleEventHandler constructor(
    private val serviceAreaUseCase: LocationServicePolygonResolver,
    private val mapActivityViewModel: UserLocationSelectionManager
) : IdleStateEventHandler(), RiderStateEventHandler {

    // Ends the wait for destination place details by sending the rider to whichever address still
    // needs editing.
    override fun handleDestinationAddressPlaceDetailsRequestSent(
        state: State<*>,
        event: DestinationAddressPlaceDetailsRequestSentEvent
    ): State<*> {
        // Read before the type check so that both target states receive the same payload. Unlike
        // several favorite paths below, it is passed unwrapped rather than inside
        // EditIdleAddressStatePayload.
        val payload = state.payloadFromBaseState
        // The event is acted on only while waiting for destination place details. In any other
        // state it is ignored and the current state is returned as is.
        return if (state is RequestingDestinationAddressPlaceDetailsState) {
            // A missing origin selection and an origin without an address are treated alike. For
            // example, an origin that has coordinates but a null address still sends the rider to
            // edit the origin first.
            if (mapActivityViewModel.originSelection?.address == null) {
                // The `!!` turns a null from buildState into a NullPointerException instead of
                // returning a null state.
                buildState(EditOriginAddressState::class.java, payload)!!
            } else {
                // The origin already has an address, so editing continues on the destination
                // field.
                buildState(EditDestinationAddressState::class.java, payload)!!
            }
        } else {
            state
        }
    }

    // Runs once the camera reaches a tapped marker. It picks the next state from the marker type
    // and the current state, and for POIs also from whether a public-transport drawer applies.
    override fun handleClickMapMarkerAnimationFinished(
        state: State<*>,
        event: ClickMapMarkerAnimationFinishedEvent
    ): State<*> {
        // Shared by every branch. The POI branches pass it to updateMapLocation together with the
        // marker position before building the next state.
        val payload = state.payloadFromBaseState

        // Only POI and FAVORITE markers cause a transition; any other marker type returns the
        // current state. The whole when result is forced non-null at the end, so a null from any
        // buildState call below raises a NullPointerException.
        return when (event.payload.markerType) {
            MapMarkerType.POI -> {
                // A POI marker event that carries no POI object is ignored and the state stays the
                // same.
                val poi = event.payload.poi
                if (poi != null) {
                    // Converted once and reused by each branch that updates the map location.
                    val poiLatLng = ViaLatLng(poi.latLng)
                    // Branches are tested top to bottom and the first match wins. A state that
                    // passes more than one type check is handled by the earliest one.
                    when {
                        // Although this branch is reached from a destination-setting state, it
                        // builds origin POI states. Unlike the two branches below, it pushes no
                        // analytics event.
                        state is SetDestinationMovingToOriginPoiMarkerState -> {
                            updateMapLocation(payload, poiLatLng)

                            // Uses the same single drawer test as the SetOriginState branch, so
                            // both paths pick the same origin state for a given POI.
                            if (PublicTransportDrawerUtils.isPublicTransportDrawerShownSafely(poi)) {
                                // Each target comes in two variants: the OnMap one when the
                                // current state implements SetOnMapInterface, and the plain one
                                // otherwise.
                                buildState(
                                    if (state is SetOnMapInterface) OriginOnMapPoiPublicTransportWithTimetableSelectedState::class.java else OriginPoiPublicTransportWithTimetableSelectedState::class.java,
                                    payload
                                )
                            } else {
                                buildState(
                                    if (state is SetOnMapInterface) OriginOnMapPoiMarkerSelectedState::class.java else OriginPoiMarkerSelectedState::class.java,
                                    payload
                                )
                            }
                        }
                        // The map location is updated before the analytics push and before either
                        // destination state is built.
                        state is SetDestinationState -> {
                            updateMapLocation(payload, poiLatLng)
                            // This analytics push happens only in the plain SetDestinationState
                            // and SetOriginState POI branches.
                            RequestedPickupDropoffEvent.getInstance().pushToAnalyticsContext()

                            // Destination POIs use two separate tests instead of the single
                            // "safely" check used for origins. If either test is true, the
                            // timetable state is selected.
                            val publicTransportOrLocation =
                                PublicTransportDrawerUtils.isPublicTransportDrawerShown(poi)
                            val publicTransitTimetable =
                                PublicTransportDrawerUtils.isPublicTransitTimetableReadOnly(poi)

                            // Example: a POI whose drawer test is false but whose timetable
                            // read-only test is true still goes to the
                            // public-transport-with-timetable state.
                            if (publicTransportOrLocation || publicTransitTimetable) {
                                buildState(
                                    if (state is SetOnMapInterface) DestinationOnMapPoiPublicTransportWithTimetableSelectedState::class.java else DestinationPoiPublicTransportWithTimetableSelectedState::class.java,
                                    payload
                                )
                            } else {
                                // Neither test matched, so the POI is shown as an ordinary
                                // selected destination marker.
                                buildState(
                                    if (state is SetOnMapInterface) DestinationOnMapPoiMarkerSelectedState::class.java else DestinationPoiMarkerSelectedState::class.java,
                                    payload
                                )
                            }
                        }
                        // Unlike the other POI branches, this one updates the map location only
                        // when the POI is not a public-transport one.
                        state is SetOriginState -> {
                            RequestedPickupDropoffEvent.getInstance().pushToAnalyticsContext()

                            if (PublicTransportDrawerUtils.isPublicTransportDrawerShownSafely(poi)) {
                                // updateMapLocation is not called on this path before the
                                // timetable state is built.
                                buildState(
                                    if (state is SetOnMapInterface) OriginOnMapPoiPublicTransportWithTimetableSelectedState::class.java else OriginPoiPublicTransportWithTimetableSelectedState::class.java,
                                    payload
                                )
                            } else {
                                // Only ordinary origin POIs update the map location with the
                                // marker position here.
                                updateMapLocation(payload, poiLatLng)

                                buildState(
                                    if (state is SetOnMapInterface) OriginOnMapPoiMarkerSelectedState::class.java else OriginPoiMarkerSelectedState::class.java,
                                    payload
                                )
                            }
                        }
                        else -> state
                    }
                } else {
                    state
                }
            }
            // Four of the five favorite branches write the favorite's coordinates into
            // mapActivityViewModel themselves; the first branch delegates to handleOriginClick
            // instead.
            MapMarkerType.FAVORITE -> {
                when {
                    // The favorite is forced non-null, so in this state a favorite event without a
                    // favorite raises a NullPointerException rather than being ignored.
                    state is SetOriginMovingToFavoriteMarkerState -> {
                        val orgFav: SerializableFavorite = event.payload.favorite!!
                        val loc = orgFav.latLng
                        pushPickupDropoffEventToAnalytics()
                        // Delegates to handleOriginClick with the polygon-style coordinates and
                        // MapHomeScreen as the search source. The state it returns becomes the
                        // result.
                        handleOriginClick(
                            state,
                            payload,
                            loc.polygonStyleLatLng,
                            SearchSource.MapHomeScreen,
                            null
                        )
                    }
                    // Stores the favorite as the destination tagged MapSearchScreen, while the
                    // other favorite branches use MapHomeScreen. It then checks the location
                    // against service polygons.
                    state is SetOnMapDestinationMovingToFavoriteMarkerState -> {
                        val destFav: SerializableFavorite = event.payload.favorite!!
                        val loc = destFav.latLng
                        pushPickupDropoffEventToAnalytics()
                        mapActivityViewModel.setDestinationLocation(
                            loc,
                            SearchSource.MapSearchScreen
                        )
                        // A non-null polygon name leads into the normal set-destination handling.
                        // A null name leads to the manual state choice in the else branch.
                        val polygonName =
                            serviceAreaUseCase.invoke(loc.polygonStyleLatLng)
                        if (polygonName != null) {
                            // Builds a synthetic ClickSetDestinationEvent carrying the favorite's
                            // coordinates and passes it to handleClickSetDestination. This local
                            // name shadows the event parameter within the block.
                            val event =
                                Event.Builder(ClickSetDestinationEvent::class.java).setPayload(loc)
                                    .build() as ClickSetDestinationEvent
                            handleClickSetDestination(state, event)
                        } else {
                            // Read again after setDestinationLocation instead of reusing payload.
                            // The state chosen below is built from this value.
                            val newPayload = state.payloadFromBaseState
                            val origin = mapActivityViewModel.originSelection
                            val dest = mapActivityViewModel.destinationSelection
                            // SetDestinationState requires an origin with an address, a
                            // destination with coordinates, and a permitted trip between them. Any
                            // missing piece, or a refused trip, falls back to editing the origin.
                            val stateClazz = if (origin?.address != null && dest?.latLng != null) {
                                // Example: the origin address and destination coordinates are both
                                // set, but isTripPermitted returns false. The rider then lands in
                                // EditOriginAddressState with a wrapped payload.
                                if(isTripPermitted(origin.latLng, dest.latLng)) {
                                    SetDestinationState::class.java
                                } else {
                                    EditOriginAddressState::class.java
                                }
                            } else {
                                EditOriginAddressState::class.java
                            }
                            // Only the edit-address state gets the wrapped payload
                            val editEstimatePayload = if (stateClazz == SetDestinationState::class.java) {
                                newPayload
                            } else {
                                EditIdleAddressStatePayload(newPayload)
                            }
                            // Built through stateMachine directly, not through buildState, so no
                            // `!!` applies to this call.
                            stateMachine.buildState(
                                State.builder(stateClazz).setPayload(
                                    editEstimatePayload
                                )
                            )
                        }
                    }
                    // The favorite is optional here. With no favorite, the origin is left
                    // unchanged, but the state still moves to SetDestinationState.
                    state is SetDestinationMovingToOriginFavoriteMarkerState -> {
                        val orgFav: SerializableFavorite? = event.payload.favorite
                        orgFav?.let {
                            pushPickupDropoffEventToAnalytics()
                            val loc = it.latLng
                            // This branch and the SetOriginState branch are the only favorite
                            // paths that write the origin location directly.
                            mapActivityViewModel.setOriginLocation(
                                loc,
                                SearchSource.MapHomeScreen
                            )
                        }
                        stateMachine.buildState(
                            State.builder(SetDestinationState::class.java).setPayload(payload)
                        )
                    }
                    // The favorite read into destFav is stored as the origin, and the state is
                    // rebuilt as SetOriginState with the same payload.
                    state is SetOriginState -> {
                        val destFav: SerializableFavorite? = event.payload.favorite
                        destFav?.let {
                            pushPickupDropoffEventToAnalytics()
                            val loc = it.latLng
                            mapActivityViewModel.setOriginLocation(
                                loc,
                                SearchSource.MapHomeScreen
                            )
                        }

                        stateMachine.buildState(
                            State.builder(SetOriginState::class.java).setPayload(payload)
                        )
                    }
                    // Stores the favorite as the destination when present. It then always moves to
                    // origin editing with a wrapped payload, whether or not a favorite was
                    // present.
                    state is SetDestinationState -> {
                        val destFav: SerializableFavorite? = event.payload.favorite
                        destFav?.let {
                            pushPickupDropoffEventToAnalytics()
                            val loc = it.latLng
                            mapActivityViewModel.setDestinationLocation(
                                loc,
                                SearchSource.MapHomeScreen
                            )
                        }
                        // The payload is wrapped in EditIdleAddressStatePayload, the same wrapping
                        // the EditOriginAddressState fallback above uses.
                        stateMachine.buildState(State.builder(EditOriginAddressState::class.java).setPayload(EditIdleAddressStatePayload(payload)))
                    }
                    else -> state
                }
            }
            else -> state
        }!!
    }

}
