/*
 * Turns a map marker click during the idle booking states into the next state of the rider state
 * machine. The method first checks the drawer router and may stop there. It then reads the idle
 * payload and branches on the marker type, and within each type on the class of the current state.
 * In the POI and favorite branches that move to a new state, it writes the clicked or favorite
 * location into mapActivityViewModel as origin or destination, or clears one, before it builds
 * that state. Camera zoom and map location are set on the payload that becomes the next state's
 * payload. Cases that match no branch rebuild the current state class with
 * setReuseLastState(true).
 */
package via.rider.statemachine.eventhandlers

import kotlin.Lazy
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.booking_flow.usecases.statemachine.migration.RideBookingEvent
import via.rider.features.booking_flow.usecases.statemachine.migration.UnitPayloadEvent
import via.rider.features.service_area.model.ServicePolygon
import via.rider.features.service_area.toGeoPoint
import via.rider.features.service_area.usecase.LocationServicePolygonResolver
import via.rider.features.trip_details.ui.TripDetailsDrawerScreen
import via.rider.model.MarkerType
import via.rider.model.SearchSource
import via.rider.model.SerializableFavorite
import via.rider.repository.repository.RepositoriesContainer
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
import via.rider.statemachine.payload.MapMarkerType
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToOriginFavoriteMarkerState
import via.rider.statemachine.states.idle.poi.DestinationOnMapPoiMarkerSelectedState
import via.rider.statemachine.states.idle.poi.DestinationOnMapPoiPublicTransportWithTimetableSelectedState
import via.rider.statemachine.states.idle.poi.OriginOnMapPoiMarkerSelectedState
import via.rider.statemachine.states.idle.poi.OriginOnMapPoiPublicTransportWithTimetableSelectedState
import via.rider.statemachine.states.idle.poi.OriginPoiMarkerSelectedState
import via.rider.statemachine.states.idle.poi.OriginPoiPublicTransportWithTimetableSelectedState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginState
import via.rider.statemachine.states.interfaces.SetOnMapInterface
import via.rider.util.isPublicTransportDrawerShownSafely
import via.rider.util.toVia
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.statemachine.State
import via.statemachine.annotations.AutoEventHandler

/**
 * Declares the event classes this handler is registered for. RideBookingEvent and UnitPayloadEvent
 * come from the booking-flow migration package, not from the via.rider.statemachine.events
 * packages.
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
 * serviceAreaUseCase maps a point to a nullable ServicePolygon, mapActivityViewModel holds the
 * origin and destination selections, and drawerRouter exposes the screen now shown in the drawer.
 * stateMachine, buildState, getIdleStatePayload, updateMapLocation, isLocationInServiceArea and
 * removeMarker are used here but are not declared in this class.
 */
internal class IdleEventHandler(
    private val serviceAreaUseCase: LocationServicePolygonResolver,
    private val mapActivityViewModel: UserLocationSelectionManager,
    private val handlerDependency: Lazy<*>,
    private val drawerRouter: DrawerRouter
) : IdleStateEventHandler(), RiderStateEventHandler {

    // Gets its result from two choices made in order: the marker type from
    // event.payload.markerType, then the runtime class of state. Every return is either the
    // unchanged state, a new state built from the idle payload, or a rebuild of the current state
    // class with its last state reused.
    override fun handleClickMapMarker(state: State<*>, event: ClickMapMarkerEvent): State<*> {
        // Marker clicks are ignored while the trip details drawer is shown
        if (drawerRouter.currentScreen.value is TripDetailsDrawerScreen) {
            // Returns the same state object. No selection is written to mapActivityViewModel, and
            // no camera or payload change is made.
            return state
        }
        // Read once and used as the payload of every new state built below, so zoom and location
        // set on it through run or direct assignment go into that state.
        val payloadDestinationSelection: IdleStatePayload = state.getIdleStatePayload()

        when (event.payload.markerType) {
            // Plain and merged POI markers take the same path, and poi is only passed on to
            // isPublicTransportDrawerShownSafely to pick the next state class.
            MapMarkerType.POI, MapMarkerType.MERGED_POI -> {
                val poi = event.payload.poi
                // In a non-map SetDestinationState, a POI click sets the origin, not the
                // destination. The test excludes SetOnMapDestinationState so that it reaches the
                // destination branch below even if it is also a SetDestinationState.
                if (state is SetOriginState || (state is SetDestinationState && state !is SetOnMapDestinationState)) {
                    // The !! throws if a POI click event carries no marker. The same position is
                    // read again with !! further down.
                    val markerLatLng = event.payload.marker!!.position.toVia()
                    // A null polygon means no service polygon was resolved for the marker point,
                    // and that skips the payload update guarded below.
                    val polygon: ServicePolygon? = serviceAreaUseCase.invoke(markerLatLng.polygonStyleLatLng)
                    // Falls back to false when appConfigurationMap is null, so with no
                    // configuration loaded the guarded block below depends only on the polygon.
                    val publicTransportDetailsFeatureFlag =
                        RepositoriesContainer.getInstance().riderConfigurationRepository.appConfigurationMap
                            ?.shouldShowPublicTransportLineDetails()
                            ?: false
                    // The search source depends only on whether the state is SetOnMapOriginState.
                    // For example, SetOriginState gives MapHomeScreen and SetOnMapOriginState
                    // gives MapSearchScreen. Destination changes stay allowed.
                    mapActivityViewModel.setOriginLocation(
                        location = markerLatLng,
                        searchSource = if (state is SetOnMapOriginState) {
                            SearchSource.MapSearchScreen
                        } else {
                            SearchSource.MapHomeScreen
                        },
                        canChangeDestinationLocation = true,
                        locationType = event.payload.locationType
                    )

                    // Example: if a polygon is found and line details are off, zoom, location and
                    // inZone are refreshed from the marker's lat and lng on the state's payload.
                    // If line details are on, or no polygon is found, inZone is not recomputed
                    // here.
                    if (polygon != null && !publicTransportDetailsFeatureFlag) {
                        state.getIdleStatePayload().apply {
                            cameraZoomLevel = CLICK_TO_MOVE_MAP_INTO_DETAILED_ZOOM_LEVEL
                            inZone =
                                isLocationInServiceArea(
                                    markerLatLng.lat,
                                    markerLatLng.lng
                                )
                            updateMapLocation(this, markerLatLng)
                        }
                    }

                    // Location and zoom are set on the carried payload whatever the polygon result
                    // was. The next state then comes from two yes-or-no checks, which gives four
                    // possible classes.
                    return payloadDestinationSelection.run {
                        updateMapLocation(this, event.payload.marker!!.position.toVia())
                        cameraZoomLevel = CLICK_TO_MOVE_MAP_INTO_DETAILED_ZOOM_LEVEL

                        // Example: a state that implements SetOnMapInterface plus a POI for which
                        // the public transport drawer is shown leads to
                        // OriginOnMapPoiPublicTransportWithTimetableSelectedState. A plain
                        // SetOriginState plus any other POI leads to OriginPoiMarkerSelectedState.
                        if (isPublicTransportDrawerShownSafely(poi)) {
                            buildState(
                                if (state is SetOnMapInterface) {
                                    OriginOnMapPoiPublicTransportWithTimetableSelectedState::class.java
                                } else {
                                    OriginPoiPublicTransportWithTimetableSelectedState::class.java
                                },
                                this
                            )
                        } else {
                            buildState(
                                if (state is SetOnMapInterface) {
                                    OriginOnMapPoiMarkerSelectedState::class.java
                                } else {
                                    OriginPoiMarkerSelectedState::class.java
                                },
                                this
                            )
                        }
                    }
                } else if (state is SetOnMapDestinationState) {
                    // On the on-map destination screen, a POI click sets the destination, always
                    // with MapSearchScreen as its search source.
                    val markerLatLng = event.payload.marker!!.position.toVia()
                    val polygon: ServicePolygon? =
                        serviceAreaUseCase.invoke(event.payload.marker!!.position.let(::toGeoPoint))
                    mapActivityViewModel.setDestinationLocation(
                        markerLatLng,
                        SearchSource.MapSearchScreen,
                        true,
                        event.payload.locationType
                    )

                    // When a polygon is found, the state's payload also drops DESTINATION_MARKER.
                    // This branch does not recompute inZone.
                    if (polygon != null) {
                        state.getIdleStatePayload().apply {
                            cameraZoomLevel = CLICK_TO_MOVE_MAP_INTO_DETAILED_ZOOM_LEVEL
                            updateMapLocation(this, markerLatLng)
                            removeMarker(MarkerType.DESTINATION_MARKER)
                        }
                    }

                    // The result is always one of the two destination on-map POI states, chosen
                    // only by the public transport drawer check.
                    return payloadDestinationSelection.run {
                        cameraZoomLevel = CLICK_TO_MOVE_MAP_INTO_DETAILED_ZOOM_LEVEL
                        updateMapLocation(this, event.payload.marker!!.position.toVia())

                        if (isPublicTransportDrawerShownSafely(poi)) {
                            buildState(
                                DestinationOnMapPoiPublicTransportWithTimetableSelectedState::class.java,
                                this
                            )
                        } else {
                            buildState(DestinationOnMapPoiMarkerSelectedState::class.java, this)
                        }
                    }
                } else {
                    // A POI click in any other state changes no selection and keeps the current
                    // state class.
                    return stateMachine.buildState(
                        State.builder(state.javaClass)
                            .setReuseLastState(true)
                    )
                }
            }

            MapMarkerType.FAVORITE -> {
                // May be null. In each handled state a null favorite clears the matching selection
                // instead of setting it.
                val favorite: SerializableFavorite? = event.payload.favorite

                // SetOnMapOriginState is tested first. SetOnMapDestinationState is tested before
                // SetDestinationState, so an on-map destination state takes the destination path
                // even if it also matches SetDestinationState.
                if (state is SetOnMapOriginState) {
                    // Zoom and location are set on the carried payload before the origin is
                    // written, so the next state opens centred on the marker.
                    payloadDestinationSelection.cameraZoomLevel =
                        CLICK_TO_MOVE_MAP_INTO_DETAILED_ZOOM_LEVEL
                    updateMapLocation(
                        payloadDestinationSelection,
                        event.payload.marker!!.position.toVia()
                    )

                    if (favorite == null) {
                        // After clearOrigin, the state chosen below still depends only on whether
                        // a destination exists.
                        mapActivityViewModel.clearOrigin()
                    } else {
                        // origin
                        mapActivityViewModel.setOriginLocation(
                            location = favorite.latLng,
                            searchSource = SearchSource.MapSearchScreen
                        )
                    }

                    // Note: Destination could be set, so if it is set go to SETTING_ORIGIN state
                    val nextMapLocationState: Class<*> =
                        if (mapActivityViewModel.destinationSelection == null) {
                            // Example: a favorite picked as origin with no destination yet leads
                            // to destination address editing. If a destination already exists, the
                            // result is SetOriginState.
                            EditDestinationAddressState::class.java
                        } else {
                            SetOriginState::class.java
                        }

                    return stateMachine.buildState(
                        State.builder(nextMapLocationState)
                            .setPayload(payloadDestinationSelection)
                    )
                } else if (state is SetOnMapDestinationState) {
                    // Unlike the two other favorite branches, this one leaves zoom and map
                    // location on the payload unchanged.
                    if (favorite == null) {
                        mapActivityViewModel.clearDestination()
                    } else {
                        // Destination
                        mapActivityViewModel.setDestinationLocation(
                            location = favorite.latLng,
                            searchSource = SearchSource.MapSearchScreen
                        )
                    }

                    // CASE: Move to set a Destination
                    val originSelection = mapActivityViewModel.originSelection
                    // Example: with an origin whose lat and lng pass isLocationInServiceArea
                    // (third argument true), the next state is SetDestinationState. With no
                    // origin, or one that fails that check, the next state is
                    // EditOriginAddressState.
                    val nextMapLocationState: Class<*> =
                        if (originSelection != null &&
                            isLocationInServiceArea(originSelection.latLng.lat, originSelection.latLng.lng, true)
                        ) {
                            SetDestinationState::class.java
                        } else {
                            EditOriginAddressState::class.java
                        }

                    return stateMachine.buildState(
                        State.builder(nextMapLocationState)
                            .setPayload(payloadDestinationSelection)
                    )
                } else if (state is SetDestinationState) {
                    // On the home destination screen a favorite click sets the origin, using
                    // MapHomeScreen as its search source, not the destination.
                    payloadDestinationSelection.cameraZoomLevel =
                        CLICK_TO_MOVE_MAP_INTO_DETAILED_ZOOM_LEVEL
                    updateMapLocation(
                        payloadDestinationSelection,
                        event.payload.marker!!.position.toVia()
                    )

                    // Clears the origin, not the destination, so a null favorite still goes to the
                    // moving-to-origin state below with no origin set.
                    if (favorite == null) {
                        mapActivityViewModel.clearOrigin()
                    } else {
                        // origin
                        mapActivityViewModel.setOriginLocation(
                            location = favorite.latLng,
                            searchSource = SearchSource.MapHomeScreen
                        )
                    }

                    // CASE: Move to set a origin
                    return stateMachine.buildState(
                        State.builder(
                            SetDestinationMovingToOriginFavoriteMarkerState::class.java
                        ).setPayload(payloadDestinationSelection)
                    )
                }

                // Reached only when the favorite click happens in a state other than the three
                // tested above, and it keeps that state with no selection change.
                return stateMachine.buildState(
                    State.builder(state.javaClass)
                        .setReuseLastState(true)
                )
            }

            else -> return stateMachine.buildState(
                State.builder(state.javaClass)
                    .setReuseLastState(true)
            )
        }
    }

    // Holds the zoom value shared by all branches that centre the camera on the clicked marker.
    companion object {
        /**
         * Float value assigned to cameraZoomLevel in both POI branches and in the
         * SetOnMapOriginState and SetDestinationState favorite branches.
         */
        private const val CLICK_TO_MOVE_MAP_INTO_DETAILED_ZOOM_LEVEL = 17f
    }
}
