/*
 * Turns each event of the idle booking flow, where the rider sets an origin and a destination on
 * the map or from address suggestions, into the next State of the state machine. A handler reads
 * the current payload through getIdleStatePayload or getEditIdleAddressPayload and edits it. It
 * may write the shared selections in mapActivityViewModel and the map position in mapMain, then
 * builds the next state class with stateMachine.buildState. Detours park a state under a string
 * key with savePreviousState, and a later handler pops it, so the save must come first. Zone
 * checks use serviceAreaUseCase polygons, MapGeoUtils area tests and the blocking isTripPermitted.
 */
package via.rider.statemachine.eventhandlers

import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import java.util.Arrays
import kotlinx.coroutines.runBlocking
import ridewithvia.mts.maricopamet.R
import via.rider.AppEntryPoint
import via.rider.ViaRiderApplication
import via.rider.features.booking_flow.usecases.statemachine.migration.DefaultPrescheduleStepState
import via.rider.features.booking_flow.usecases.statemachine.migration.RideBookingEvent
import via.rider.features.booking_flow.usecases.statemachine.migration.UnitPayloadEvent
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.common.drawer.di.DrawerRouterProvider
import via.rider.features.extra_passengers.analytics.PassengerCountChangedSource
import via.rider.features.extra_passengers.analytics.PassengerUpdateAnalyticsEvent
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.map.main.LatLngStateHolder
import via.rider.features.polygons.GeoPoint
import via.rider.features.polygons.OriginPolygonResolver
import via.rider.features.polygons.PolygonSelector
import via.rider.features.service_area.model.ServicePolygon
import via.rider.features.service_area.module.PolygonsUpdateDelegateModule
import via.rider.features.service_area.module.PolygonsUseCaseModule
import via.rider.features.service_area.toGeoPoint
import via.rider.features.service_area.toGeoPointFromViaLatLng
import via.rider.features.service_area.toLatLng
import via.rider.features.service_area.toViaLatLng
import via.rider.features.service_area.usecase.IsRoutePermittedUseCase
import via.rider.features.service_area.usecase.LocationServicePolygonResolver
import via.rider.features.service_area.usecase.RoutePermissionEntryPoint
import via.rider.features.service_area.usecase.UpdatePolygonBlockerByOriginLocationUseCase
import via.rider.features.service_area.viewmodel.PolygonsViewModelState
import via.rider.features.trip_details.ui.TripDetailsDrawerScreen
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.location.toViaLatLng
import via.rider.frontend.entity.ride.RideStatus
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.ObjectUtils
import via.rider.interfaces.PayloadProvider
import via.rider.model.LocationSource2
import via.rider.model.MarkerType
import via.rider.model.ProposalDeeplinkWrapper
import via.rider.model.RequestedPickupDropoffEvent
import via.rider.model.SearchSource
import via.rider.model.SerializableFavorite
import via.rider.model.SerializableSuggestion
import via.rider.model.SuggestionType
import via.rider.repository.PoiDataRepository
import via.rider.repository.RideScheduleRepository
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
import via.rider.statemachine.payload.CorePayload
import via.rider.statemachine.payload.EditIdleAddressStatePayload
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.payload.InZone
import via.rider.statemachine.payload.MapMarkerType
import via.rider.statemachine.payload.OutOfPermitted
import via.rider.statemachine.payload.OutOfZone
import via.rider.statemachine.payload.ProposalStatePayload
import via.rider.statemachine.payload.RequestingValidatePrescheduledRideStatePayload
import via.rider.statemachine.states.idle.HomeTimeslotsErrorDialogState
import via.rider.statemachine.states.idle.IdleChangePlusOneTypesErrorDialogState
import via.rider.statemachine.states.idle.IdleChangePlusOneTypesState
import via.rider.statemachine.states.idle.IdleEnableLocationServicesDialogState
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.RefreshEmailVerificationSetDestinationState
import via.rider.statemachine.states.idle.RefreshEmailVerificationSetOnMapDestinationState
import via.rider.statemachine.states.idle.RefreshEmailVerificationSetOnMapOriginState
import via.rider.statemachine.states.idle.RefreshEmailVerificationSetOriginState
import via.rider.statemachine.states.idle.RequestingWavToggleInDestinationState
import via.rider.statemachine.states.idle.RequestingWavToggleInOriginState
import via.rider.statemachine.states.idle.RequestingWavToggleInSetOnMapDestinationState
import via.rider.statemachine.states.idle.RequestingWavToggleInSetOnMapOriginState
import via.rider.statemachine.states.idle.SetDestinationMovingToSuggestionLocationState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOnMapDestinationMovingToSuggestionLocationState
import via.rider.statemachine.states.idle.SetOriginMovingToSuggestionLocationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.WavToggleConfirmationDialogState
import via.rider.statemachine.states.idle.map.DestinationMapReadyAndMovingState
import via.rider.statemachine.states.idle.map.MovingToPreviousOriginLocationState
import via.rider.statemachine.states.idle.map.OriginMapReadyAndMovingState
import via.rider.statemachine.states.idle.map.SetDestinationMapMovingState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToCurrentLocationState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToDropoffSuggestionLocationState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToDropoffSuggestionManualLocationState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToOriginCurrentLocationState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToOriginFavoriteMarkerState
import via.rider.statemachine.states.idle.map.SetDestinationMovingToOriginPoiMarkerState
import via.rider.statemachine.states.idle.map.SetOnMapDestinationMovingToCurrentLocationState
import via.rider.statemachine.states.idle.map.SetOnMapDestinationMovingToFavoriteMarkerState
import via.rider.statemachine.states.idle.map.SetOnMapDestinationMovingToManualSelectionState
import via.rider.statemachine.states.idle.map.SetOnMapDestinationMovingToOriginManualSelectionState
import via.rider.statemachine.states.idle.map.SetOnMapOriginMovingToCurrentLocationState
import via.rider.statemachine.states.idle.map.SetOnMapOriginMovingToManualSelectionState
import via.rider.statemachine.states.idle.map.SetOriginMapMovingState
import via.rider.statemachine.states.idle.map.SetOriginMovingToCurrentLocationState
import via.rider.statemachine.states.idle.map.SetOriginMovingToFavoriteMarkerState
import via.rider.statemachine.states.idle.map.WaitingForMapMovingToPreviousOriginLocationState
import via.rider.statemachine.states.idle.poi.DestinationOnMapPoiMarkerSelectedState
import via.rider.statemachine.states.idle.poi.DestinationOnMapPoiPublicTransportWithTimetableSelectedState
import via.rider.statemachine.states.idle.poi.DestinationPoiMarkerSelectedState
import via.rider.statemachine.states.idle.poi.DestinationPoiPublicTransportWithLineDetailsSelectedState
import via.rider.statemachine.states.idle.poi.DestinationPoiPublicTransportWithTimetableSelectedState
import via.rider.statemachine.states.idle.poi.OriginOnMapPoiMarkerSelectedState
import via.rider.statemachine.states.idle.poi.OriginOnMapPoiPublicTransportWithTimetableSelectedState
import via.rider.statemachine.states.idle.poi.OriginPoiMarkerSelectedState
import via.rider.statemachine.states.idle.poi.OriginPoiPublicTransportWithLineDetailsSelectedState
import via.rider.statemachine.states.idle.poi.OriginPoiPublicTransportWithTimetableSelectedState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressBackPressedState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressBackPressedState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.idle.suggestions.MapMovingToSelectedDestinationAddressSuggestionState
import via.rider.statemachine.states.idle.suggestions.MapMovingToSelectedOriginAddressSuggestionState
import via.rider.statemachine.states.idle.suggestions.RequestingDestinationAddressAutoCompleteState
import via.rider.statemachine.states.idle.suggestions.RequestingDestinationAddressPlaceDetailsState
import via.rider.statemachine.states.idle.suggestions.RequestingOriginAddressAutoCompleteState
import via.rider.statemachine.states.idle.suggestions.RequestingOriginAddressPlaceDetailsState
import via.rider.statemachine.states.idle.suggestions.SetDestinationAfterProposalState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationAfterOriginSetState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationMapMovingState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationSelectedState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginAfterDestinationSetState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginMapMovingState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginState
import via.rider.statemachine.states.idle.suggestions.SetOriginAfterProposalState
import via.rider.statemachine.states.idle.suggestions.SetOriginLastKnownLocationState
import via.rider.statemachine.states.idle.suggestions.UpdatePermittedAreasAfterSelectingOriginAddressSuggestionState
import via.rider.statemachine.states.idle.suggestions.UpdatePermittedAreasInClickToEditOriginAddressState
import via.rider.statemachine.states.idle.suggestions.UpdatePermittedAreasInEditOriginAddressState
import via.rider.statemachine.states.interfaces.EditIdleAddressStateInterface
import via.rider.statemachine.states.interfaces.IdlePublicTransportationLineDetailsInterface
import via.rider.statemachine.states.interfaces.IdlePublicTransportationTimetableInterface
import via.rider.statemachine.states.interfaces.MapMovingStateInterface
import via.rider.statemachine.states.interfaces.MapMovingToManualSelectionStateInterface
import via.rider.statemachine.states.interfaces.SetOnMapInterface
import via.rider.statemachine.states.loading.MapLoadingState
import via.rider.statemachine.states.loading.MapLoadingWithDeeplinkState
import via.rider.statemachine.states.proposal.ProcessingProposalDeeplinkState
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState
import via.rider.statemachine.states.proposal.preschedule.RequestingValidatePrescheduledRideState
import via.rider.util.MapGeoUtils
import via.rider.util.PublicTransportDrawerUtils
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection
import via.smvvm.payload.AlertDialogPayload
import via.smvvm.payload.HasAlertDialogPayload
import via.statemachine.Event
import via.statemachine.State
import via.statemachine.StateEventPair
import via.statemachine.StateMachine
import via.statemachine.TypeAndPayload
import via.statemachine.annotations.AutoEventHandler
import via.statemachine.exceptions.IllegalEventInStateException
import via.statemachine.exceptions.IllegalStatePayloadException

/**
 * Lists the event classes this handler is declared for. RideBookingEvent and UnitPayloadEvent, at
 * the end, are served by handleBookingMigration and handleBookingMigrationFallback further down.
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
class IdleEventHandler @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE) @JvmOverloads constructor(
    stateMachine: StateMachine,
    mGetManualSelectionPolygonByLocationUseCase: LocationServicePolygonResolver =
        LocationServicePolygonResolver(PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate()),
    mPolygonsUpdateDelegate: PolygonsViewModelState = PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate(),
    mUpdatePolygonBlockerByOriginLocation: UpdatePolygonBlockerByOriginLocationUseCase =
        UpdatePolygonBlockerByOriginLocationUseCase(
            AppEntryPoint.getInstance().cityServiceAreaUseCase,
            OriginPolygonResolver(),
            PolygonSelector(),
            PolygonsUseCaseModule
                .fromContext(ViaRiderApplication.getInstance())
                .getServiceAreaPolygonsUseCase(),
            PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate()
        ),
    heartbeatInfoRepository: HeartBeatManager = AppEntryPoint.getInstance().heartBeatRepository,
    originDestinationUserSelectionRepository: UserLocationSelectionManager =
        AppEntryPoint.getInstance().getMapActivityStateHolder(),
    isRoutePermittedUseCase: IsRoutePermittedUseCase = RoutePermissionEntryPoint.resolveRoutePermittedUseCase(),
) : IdleStateEventHandler(stateMachine), RiderStateEventHandler {
    // Called with a GeoPoint and returns the ServicePolygon that contains it, or null. Most
    // handlers below branch on null. A non-null result leads to saving the current state under
    // CLICK_MANUAL_SELECTION_SAVED_STATE_KEY or to a manual-selection state, and null leads to the
    // ordinary address flow.
    private val serviceAreaUseCase = mGetManualSelectionPolygonByLocationUseCase
    // Read only inside isTripPermitted, where its uiModelState value and polygonCache are handed
    // to the blocker update. The value must be non-null there, because of the !!.
    private val polygonsUpdateDelegate = mPolygonsUpdateDelegate
    // Only isTripPermitted invokes this. It runs before every route check, so the blockers match
    // the origin being tested.
    internal val updatePolygonBlockerByOriginLocationUseCase = mUpdatePolygonBlockerByOriginLocation
    // Answers rideStatus and isInStatus queries. ACCEPTED and BOARDED change how deeplinks are
    // handled, and BOARDED triggers the history cleanup in the two legacy reset handlers.
    private val heartbeatInfoRepository: HeartBeatManager = heartbeatInfoRepository
    // The shared store of the rider's origin and destination selections. Handlers often write a
    // selection and then read originSelection or destinationSelection back a few lines later, so
    // the order of these calls inside a handler decides what later checks see.
    private val mapActivityViewModel = originDestinationUserSelectionRepository
    // Used only inside isTripPermitted, after the polygon blocker refresh for the same origin.
    internal val isRoutePermittedUseCase = isRoutePermittedUseCase

    // Kotlin's lazy creates the repository on first access through getProposalFlowHelperRepository
    // and then returns the same instance for the handler's lifetime. The initializer runs at most
    // once, under the default synchronized mode.
    private val handlerDependency by lazy(IdleEventHandlerProposalFlowHelperRepositoryClosure2)

    private fun pushPickupDropoffEventToAnalytics() {
        // Used by the favorite-marker branches. Several other handlers make the same
        // getOrCreate().pushToAnalyticsContext() call inline.
        RequestedPickupDropoffEvent.getOrCreate().pushToAnalyticsContext()
    }

    /*
    It will check if we have an origin or destination state to set either origin or destination as the bubble
     */
    private fun buildIdleState(
        idleStatePayload: IdleStatePayload,
        pickupFirst: Boolean,
        stateClass: Class<out IdleState<*>>?,
        forceNotifyListeners: Boolean
    ): State<*> {
        // If a state class is not provided, determine it based on the preference 'pickupFirst'
        val targetStateClass = stateClass ?: if (pickupFirst) {
            // The class is only a fallback: a caller that passes stateClass, such as the collapsed
            // bottom sheet path with SetOriginLastKnownLocationState, bypasses the pickupFirst
            // choice.
            SetOriginState::class.java
        } else {
            SetDestinationState::class.java
        }

        // Remove markers for origin and destination from the payload
        idleStatePayload.removeMarker(MarkerType.ORIGIN_MARKER)
        // Markers and the suggestion are removed from the very payload object passed in. Callers
        // usually pass the result of getIdleStatePayload, which for an idle state is that state's
        // own payload, so the current state's payload changes too before the new state is built.
        idleStatePayload.removeMarker(MarkerType.DESTINATION_MARKER)

        // Clear the selected destination suggestion from the core payload
        idleStatePayload.corePayload.selectedDestinationSuggestion = null

        // Build and return the new state using the state machine
        return stateMachine.buildState(
            State.builder(targetStateClass)
                .setPayload(idleStatePayload)
                .setForceNotifyListeners(forceNotifyListeners)
        )!!
    }

    // A payload that is not a PayloadProvider, including a null payload, yields null.
    // handleBookingMigration guards the result with ?.apply, and handleBookingMigrationFallback
    // passes it directly into the IdleStatePayload constructor.
    private fun getCorePayloadFromState(state: State<*>): CorePayload? {
        val payload = state.payload
        return if (payload is PayloadProvider) {
            payload.corePayload
        } else {
            null
        }
    }

    // Reads the current map location; the given payload is not consulted.
    private fun getCurrentMapLocation(idleStatePayload: IdleStatePayload): ViaLatLng? {
        // The cast throws if the holder's value is not a ViaLatLng; a null value is returned as null.
        return mapMain.latLng.value as ViaLatLng?
    }

    // Two conditions must hold to reuse the state's own payload: the state class implements
    // EditIdleAddressStateInterface, and the payload is an EditIdleAddressStatePayload. Otherwise
    // the idle payload from getIdleStatePayload is wrapped in a new EditIdleAddressStatePayload.
    // Editor states therefore keep their typed text and suggestions, while other states start an
    // editor payload from their idle fields.
    private fun getEditIdleAddressPayload(state: State<*>): EditIdleAddressStatePayload {
        val payload: EditIdleAddressStatePayload
        if (EditIdleAddressStateInterface::class.java.isAssignableFrom(state.javaClass)
            && state.payload != null
            && state.payload is EditIdleAddressStatePayload
        ) {
            payload = state.payload as EditIdleAddressStatePayload
        } else {
            payload = EditIdleAddressStatePayload(getIdleStatePayload(state))
        }
        return payload
    }

    // Picks between processing the deeplink and showing a message. A valid link while the
    // heartbeat reports ACCEPTED or BOARDED is rejected with a message, and an invalid link always
    // is. For example, a valid link with rideStatus BOARDED gets deeplinking_already_in_ride_msg
    // and stays on the current state class, while a valid link with any other status moves to
    // ProcessingProposalDeeplinkState.
    private fun handleProposalDeeplink(
        proposalDeeplink: ProposalDeeplinkWrapper,
        state: State<*>,
        statePayload: Any?
    ): State<*> {
        val messageResId: Int
        if (proposalDeeplink.isValid()) {
            val status = heartbeatInfoRepository.rideStatus
            when (status) {
                RideStatus.ACCEPTED -> {
                    messageResId = R.string.deeplinking_already_in_pickup_msg
                }

                RideStatus.BOARDED -> {
                    messageResId = R.string.deeplinking_already_in_ride_msg
                }

                else -> {
                    // handleMapReady passes its freshly prepared IdleStatePayload here, so that
                    // one is used. handleDeeplinkReceived passes null, so the payload is taken
                    // from the state itself.
                    val payload = if (statePayload is IdleStatePayload) {
                        statePayload
                    } else {
                        getIdleStatePayload(state)
                    }
                    // The deeplink is attached to the payload before the processing state is
                    // built, so that state can read it from its payload.
                    return buildState(
                        ProcessingProposalDeeplinkState::class.java,
                        payload.setProposalDeeplink(proposalDeeplink)
                    )
                }
            }
        } else {
            messageResId = R.string.deeplinking_wrong_link_msg
        }

        // A non-null statePayload from handleMapReady wins. For the null that
        // handleDeeplinkReceived passes, the state's own statePayload is used, so the message
        // lands on the payload of the state the rider is already in.
        val resolvedPayload = statePayload ?: state.statePayload

        // Show the error message through the payload's alert dialog
        if (resolvedPayload is HasAlertDialogPayload) {
            // The message is only shown when the resolved payload can carry an alert dialog. With a
            // null or other payload, the state is rebuilt without any message.
            resolvedPayload.setAlertDialogPayload(
                AlertDialogPayload.Builder()
                    .setMessageResId(messageResId)
                    .build()
            )
        }

        // A rejected deeplink that arrived while the map was loading does not rebuild
        // MapLoadingWithDeeplinkState; restoreSetAddressState is used instead. Every other state
        // is rebuilt as its own class with the resolved payload, which now holds the message
        // dialog.
        return if (state is MapLoadingWithDeeplinkState) {
            restoreSetAddressState(state)
        } else {
            stateMachine.buildState(
                State.builder(state.javaClass)
                    .setPayload(resolvedPayload)
            )!!
        }

    }

    // Reading handlerDependency here is what triggers the lazy creation on first use.
    private fun getProposalFlowHelperRepository(): ProposalFlowHelperRepository {
        return handlerDependency
    }

    // The two literals are the same strings as CLICK_MANUAL_SELECTION_SAVED_STATE_KEY and
    // CLICK_MAP_MARKER_SAVED_STATE_KEY in the companion. The manual-selection entry is popped
    // first. The map-marker entry is popped only when that returns null, so when both were saved,
    // one call consumes only the manual-selection entry.
    private fun popSavedPreviousState(): State<*>? {
        return stateMachine.popSavedPreviousStateByKey("via.rider.statemachine.eventhandlers.IdleEventHandler.CLICK_MANUAL_SELECTION_SAVED_STATE_KEY")
            ?: stateMachine.popSavedPreviousStateByKey("via.rider.statemachine.eventhandlers.IdleEventHandler.CLICK_MAP_MARKER_SAVED_STATE_KEY")
    }

    // Read only by handleClickMapMarker, which ignores marker taps while drawerScreenFlow holds a
    // TripDetailsDrawerScreen.
    private val drawerRouter: DrawerRouter = DrawerRouterProvider.getDrawerRouter(ViaRiderApplication.getInstance())
    // Holds the map's current position. updateMapLocation is the only writer in this class and
    // getCurrentMapLocation the only reader, so the map position is kept here and not in any state
    // payload.
    private val mapMain: LatLngStateHolder = AppEntryPoint.getInstance().getMapMainDependencies()

    // Shared path for setting the origin from a map pin, a favorite marker, a chosen POI or a
    // manual-selection move. The origin is written first, a polygon hit adds the manual-selection
    // bookkeeping, and buildNextState then picks the next state from the stored selections.
    private fun handleOriginClick(
        state: State<*>,
        idleStatePayload: IdleStatePayload,
        originLoc: GeoPoint,
        source: SearchSource,
        locationType: LocationSource2?
    ): State<*> {
        // Created before the branch and pushed once inside it and once again below, so a polygon
        // hit pushes the same event twice and a miss pushes it once.
        val clickManualSelectionEvent = RequestedPickupDropoffEvent.getOrCreate()
        // Looked up with the raw originLoc, before the view model stores it. The polygon answer is
        // therefore about the tapped point itself.
        val servicePolygon = serviceAreaUseCase.invoke(originLoc)
        // The view model's origin is updated before the next state is chosen, because
        // buildNextState reads mapActivityViewModel.originSelection and the in-zone branch copies its
        // position into the payload.
        mapActivityViewModel.setOriginLocation(
            originLoc.toViaLatLng(),
            source, locationType = locationType
        )

        if (servicePolygon != null) {
            // Moving states and OriginPoiMarkerSelectedState are not stored as the return point.
            // The origin list dialog's close button, through popSavedPreviousState, then goes back
            // to a settled state and not to a transient one.
            if (! (state is MapMovingStateInterface<*>) && ! (state is OriginPoiMarkerSelectedState)) {
                getStateMachine().savePreviousState(CLICK_MANUAL_SELECTION_SAVED_STATE_KEY, state)
            }

            clickManualSelectionEvent.pushToAnalyticsContext()

            // Reads back the origin written a few lines above, so the map is centered on the
            // selection as the view model stored it.
            updateMapLocation(idleStatePayload, mapActivityViewModel.originSelection?.latLng)
        }

        clickManualSelectionEvent.pushToAnalyticsContext()

        // Both outcomes of the polygon check end here. A polygon hit therefore changes only
        // analytics, the saved state and the map center, not which state comes next.
        return buildNextState(idleStatePayload, originLoc)
    }

    // Goes to the origin flow only when a complete dropoff exists and the trip is permitted.
    private fun buildNextState(
        idleStatePayload: IdleStatePayload,
        originLoc: GeoPoint?
    ): State<*> {
        // Both selections are read after handleOriginClick has stored the new origin, so
        // currentPickup is normally that new origin.
        val currentPickup = mapActivityViewModel.originSelection
        val currentDropoff = mapActivityViewModel.destinationSelection

        // Precondition: when the dropoff has both latLng and address, an origin selection with a
        // latLng must exist, or the !! throws. The && short-circuits, so isTripPermitted, which
        // blocks on a coroutine, runs only for a complete dropoff. For example, a dropoff without
        // an address skips the route check and opens the destination editor.
        val shouldShowOriginFlow = currentDropoff?.latLng != null && currentDropoff.address != null &&
                isTripPermitted(currentPickup?.latLng!!, currentDropoff.latLng)

        return if (shouldShowOriginFlow) {
            buildSetOriginState(idleStatePayload)
        } else {
            buildEditDestinationAddressState(idleStatePayload, originLoc)
        }
    }

    private fun buildSetOriginState(idleStatePayload: IdleStatePayload): State<*> {
        // The caller's payload object is reused as it is. Closing the keyboard on it also affects
        // any state that still holds the same object.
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
        // A new wrapper is built on every call. Of the edit-only fields, only the destination text
        // is restored explicitly, from history below.
        val payload = EditIdleAddressStatePayload(idleStatePayload)
        payload.corePayload.setKeyboardOpen(true)
        // The origin marker is set only when originLoc is non-null.
        originLoc?.let { payload.setMarker(MarkerType.ORIGIN_MARKER, it.toLatLng()) }

        // Looks up the last EditDestinationAddressState in the machine's history, so reopening the
        // destination editor shows what the rider had typed. The cast assumes that history entry
        // carries an EditIdleAddressStatePayload.
        val savedState: EditIdleAddressStateInterface<*>? = getStateMachine().getStateInHistoryByClassType(
            EditDestinationAddressState::class.java
        )

        if (savedState != null) {
            payload.setDestinationAddressInputText(
                (savedState.statePayload as EditIdleAddressStatePayload).destinationAddressInputText
            )
        }

        val builder = State.builder(EditDestinationAddressState::class.java)
            .setPayload(payload)

        return getStateMachine().buildState(builder)
    }

    // The flag chooses between two MapGeoUtils tests: true checks the loaded service area and the
    // default false checks the fallback area. Callers pass true when testing a destination place
    // in handleAddressPlaceDetailsResponse, and when checking whether the stored origin is still
    // in area after a destination pick.
    private fun isLocationInServiceArea(lat: Double, lng: Double, removePolygonBlocker: Boolean = false): Boolean = when {
        removePolygonBlocker -> {
            MapGeoUtils.isInLoadedServiceArea(GeoPoint(lat, lng))
        }

        else -> MapGeoUtils.isInFallbackServiceArea(GeoPoint(lat, lng))
    }

    // The only caller wraps this in ObjectUtils.resolveOrElse with a false fallback and then
    // unwraps the result with !!.
    private fun isSuggestionValid(suggestion: SerializableSuggestion): Boolean = suggestion.serializableFavorite.latLng.isValid()

    private fun buildEditOriginAddressState(currentState: State<*>): State<*> {
        // Only an open destination editor has typed destination text to carry into a new origin
        // editor. From any other state destText is null.
        val destText: String? = when (currentState) {
            is EditDestinationAddressState -> (currentState.statePayload as EditIdleAddressStatePayload).destinationAddressInputText
            else -> null
        }

        // The last origin editor in history is revived instead of built anew, so the origin text
        // typed earlier survives. Its bottom sheet, map position and zone flag are refreshed from
        // the current state. The destText read above is not applied on this path.
        val savedState: EditOriginAddressState<*>? = getStateMachine()
            .getStateInHistoryByClassType(EditOriginAddressState::class.java)

        return if (savedState != null) {
            val restoredPayload = savedState.payload as EditIdleAddressStatePayload
            val currentIdleStatePayload = getIdleStatePayload(currentState)

            restoredPayload.setBottomSheetState(currentIdleStatePayload.bottomSheetState)
            updateMapLocation(restoredPayload, getCurrentMapLocation(currentIdleStatePayload))
            restoredPayload.setInZone(currentIdleStatePayload.isInZone)

            // Rebuilds the saved editor's own class with the restored payload, so the result has
            // the same class as the history entry.
            buildState(savedState.javaClass, restoredPayload)
        } else {
            val payload = getIdleStatePayload(currentState)
            // The keyboard flag is set on the current state's payload before it is wrapped. For an
            // idle state that object is the state's own payload.
            payload.setKeyboardOpen(true)

            val newPayload = EditIdleAddressStatePayload(payload)
            newPayload.setDestinationAddressInputText(destText)

            val builder = State.builder(EditOriginAddressState::class.java)
                .setPayload(newPayload)
                .setReuseLastState(true)

            getStateMachine().buildState(builder)
        }
    }

    // runBlocking makes the calling handler wait until the blocker refresh and the route check
    // have both finished, so every handler that calls this returns only after both use cases
    // complete. The uiModelState value must be present, because of the !!.
    private fun isTripPermitted(
        origin: ViaLatLng,
        dest: ViaLatLng
    ): Boolean = runBlocking {
        // Refresh the polygon blockers for the origin before checking the route
        updatePolygonBlockerByOriginLocationUseCase.invoke(
            origin.polygonStyleLatLng,
            polygonsUpdateDelegate
                .uiModelState
                .value!!,
            polygonsUpdateDelegate.polygonCache,
            IdleEventHandlerIsTripPermittedClosure1x1
        )
        // Runs only after the blocker update for this origin has returned, so the route check sees
        // blockers for the origin being tested.
        isRoutePermittedUseCase.isRoutePermitted(origin, dest)
    }

    private fun trackPassengerCountChanged(
        passengersCount: Int,
        previousPassengersCount: Int
    ) {
        // Tracks only when plus-one types are off. With them on, the add and remove passenger
        // handlers go to IdleChangePlusOneTypesState without changing the count here.
        if (!repositoriesContainer
                .featureToggleRepository
                .isPlusOneTypesEnabled()
        ) {
            // Counts are sent as strings, previous first. For example, going from 2 to 3 in the
            // search flow sends SEARCH, "2", "3".
            PassengerUpdateAnalyticsEvent(
                if (getProposalFlowHelperRepository().isSearchFlow()) {
                    PassengerCountChangedSource.SEARCH
                } else {
                    PassengerCountChangedSource.HOME
                },
                "$previousPassengersCount",
                "$passengersCount"
            ).track()
        }
    }

    // The payload is not read; only the map location holder is updated
    private fun updateMapLocation(
        @Suppress("UNUSED_PARAMETER")
        idleStatePayload: IdleStatePayload,
        value: ViaLatLng?
    ) {
        // mapMain.setLatLng is called nowhere else in this class, so every camera target set by a
        // handler passes through here. A null value is passed on as it is.
        mapMain.setLatLng(value)
    }

    // Updates the in-zone flag of the payload and pushes the camera position to the view model
    private fun applyCameraPosition(cameraPosition: ViaLatLng, idleStatePayload: IdleStatePayload) {
        // Uses the fallback-area test, because removePolygonBlocker keeps its default of false.
        idleStatePayload.isInZone = isLocationInServiceArea(cameraPosition.lat, cameraPosition.lng)
        mapActivityViewModel.updateCameraLocation(cameraPosition, SearchSource.MapSearchScreen, true, LocationSource2.MapPin)
    }

    // The approval flag is the caller's choice. Pin moves from the home screen pass false, and the
    // set-on-map origin pan passes true.
    private fun applyOriginLocation(
        origin: ViaLatLng,
        source: SearchSource,
        idleStatePayload: IdleStatePayload,
        isLocationRequireApproval: Boolean
    ) {
        // The zone flag is computed from the new origin before the store is updated, using the
        // fallback-area test.
        idleStatePayload.isInZone = isLocationInServiceArea(origin.lat, origin.lng)
        // The trailing null fills the address argument of setOriginLocation; the source and
        // approval flag are passed through unchanged.
        mapActivityViewModel.setOriginLocation(
            origin,
            source,
            isLocationRequireApproval,
            LocationSource2.MapPin,
            null,
        )
    }

    // Returns to the state saved by handleClickToolbarWavButton, with that state's own payload,
    // and consumes the saved entry. The literal is the same string as WAV_TOGGLE_SAVED_STATE_KEY.
    // With nothing saved, the confirmation dialog is built again over the current idle payload.
    override fun handleWavToggleUpdateResponse(state: State<*>, event: WavToggleUpdateResponseEvent): State<*> {
        val saved = stateMachine.popSavedPreviousStateByKey<State<*>>("via.rider.statemachine.eventhandlers.IdleEventHandler.WAV_TOGGLE_SAVED_STATE_KEY")
        return saved?.let {
            buildState(it.javaClass, it.payload)!!
        } ?: buildState(WavToggleConfirmationDialogState::class.java, getIdleStatePayload(state))!!
    }

    // The save comes before the dialog is built. The positive, negative, response and error
    // handlers can then all find this exact state under the same key, which the literal spells
    // out.
    override fun handleClickToolbarWavButton(state: State<*>, event: ClickToolbarWavButtonEvent): State<*> {
        val payload = getIdleStatePayload(state)
        stateMachine.savePreviousState("via.rider.statemachine.eventhandlers.IdleEventHandler.WAV_TOGGLE_SAVED_STATE_KEY", state)
        return buildState(WavToggleConfirmationDialogState::class.java, payload)
    }

    override fun handleClickHomeTimeslotsErrorDialogOk(
        state: State<*>,
        event: ClickHomeTimeslotsErrorDialogOkEvent
    ): State<*> {
        // No new state is built. The machine's previousState is returned as it is, with the
        // payload it held before handleHomeTimeslotsError opened the dialog.
        return stateMachine.previousState
    }

    override fun handleSwapOriginAndDestinationFinished(
        state: State<*>,
        event: SwapOriginAndDestinationFinishedEvent
    ): State<*> {
        // The choice depends on the state before the swap animation, not on the current one.
        // Coming from the origin editor leads to the destination editor, and coming from any other
        // state leads to the origin editor.
        val targetState = if (stateMachine.previousState is EditOriginAddressState) {
            EditDestinationAddressState::class.java
        } else {
            EditOriginAddressState::class.java
        }
        return stateMachine.buildState(
            State.builder(targetState)
                .setPayload(getEditIdleAddressPayload(state))
        )
    }

    override fun handleClickRefreshEmailVerification(state: State<*>, event: ClickRefreshEmailVerificationEvent): State<*> {
        // The literal equals CLICK_REFRESH_MAIL_STATE_KEY, which
        // handleClickRefreshEmailVerificationFinished pops to return here. The set-on-map cases
        // are listed first because SetOnMapOriginState is matched as a SetOriginState elsewhere in
        // this class (handleClickIdleCurrentLocationButton). Listed below the plain case, it would
        // never reach its own branch.
        stateMachine.savePreviousState("via.rider.statemachine.eventhandlers.IdleEventHandler.CLICK_REFRESH_MAIL_STATE_KEY", state)
        val nextState = when (state) {
            is SetOnMapOriginState -> RefreshEmailVerificationSetOnMapOriginState::class.java
            is SetOnMapDestinationState -> RefreshEmailVerificationSetOnMapDestinationState::class.java
            is SetOriginState -> RefreshEmailVerificationSetOriginState::class.java
            else -> RefreshEmailVerificationSetDestinationState::class.java
        }
        // The new state shares the current state's payload object. Any state not listed gets the
        // destination variant.
        return stateMachine.buildState(State.builder(nextState).setPayload(state.payload))
    }

    override fun handleMapMoveFinished(
        state: State<*>,
        event: MapMoveFinishedEvent,
    ): State<*> {
        // The branches below reassign state, and the last line returns it. A state that matches no
        // branch is returned unchanged, though the map position and payload fields set just below
        // still apply.
        var state = state
        // The event payload is cast to CameraPosition here and in the zoom and manual-selection
        // lines, so any other payload type throws ClassCastException.
        val viaLatLng =
            ViaLatLng((event.payload as CameraPosition).target.latitude, (event.payload as CameraPosition).target.longitude)
        var idleStatePayload: IdleStatePayload =
            getIdleStatePayload(state)
        // The map position, zone flag and zoom are refreshed before any branch runs, so every
        // state built below carries the final camera target and zoom.
        updateMapLocation(idleStatePayload, viaLatLng)
        idleStatePayload.isInZone = MapGeoUtils.isInFallbackServiceArea(
            viaLatLng.polygonStyleLatLng
        )
        idleStatePayload.cameraZoomLevel = (event.payload as CameraPosition).zoom
        // Exact class comparisons are used in the first three checks, so a subclass of these
        // states skips them and can only match the is-checks further down.
        if (state.javaClass == SetOnMapOriginState::class.java) {
            // In set-on-map origin mode the camera target becomes the origin each time the map
            // stops, and the same state is rebuilt, so the rider can keep adjusting the pin.
            mapActivityViewModel.setOriginLocation(
                viaLatLng,
                SearchSource.MapHomeScreen,
                locationType = LocationSource2.MapPin
            )
            state = stateMachine.buildState(State.builder(SetOnMapOriginState::class.java).setPayload(idleStatePayload))
        } else if (state.javaClass == SetOnMapDestinationState::class.java) {
            // Same pattern as the origin pin above, writing the destination instead.
            mapActivityViewModel.setDestinationLocation(
                viaLatLng,
                SearchSource.MapHomeScreen,
                locationType = LocationSource2.MapPin
            )
            state = stateMachine.buildState(State.builder(SetOnMapDestinationState::class.java).setPayload(idleStatePayload))
        } else if (state.javaClass == SetOriginMovingToSuggestionLocationState::class.java) {
            // The same shouldContinueToDestination choice as the SetOriginLastKnownLocationState
            // branch at the end: either go on to destination picking or stay on origin picking.
            val nextState = if (repositoriesContainer.settingsManager.shouldContinueToDestination()) {
                SetDestinationState::class.java
            } else {
                SetOriginState::class.java
            }
            state = stateMachine.buildState(State.builder(nextState).setPayload(idleStatePayload))
        } else if (state.javaClass == SetDestinationMovingToSuggestionLocationState::class.java || state.javaClass == SetOnMapDestinationMovingToSuggestionLocationState::class.java) {
            // The destination stored before the move decides the outcome. If it lies in the
            // fallback area, destination picking continues with zone true. Otherwise the
            // destination editor reopens with zone false and an origin marker at the stored
            // origin, when there is one.
            val destinationSelection: UserLocationSelection? = mapActivityViewModel.destinationSelection
            if (destinationSelection != null && MapGeoUtils.isInFallbackServiceArea(
                    destinationSelection.latLng.toGeoPointFromViaLatLng()
                )
            ) {
                idleStatePayload.isInZone = true
                state = stateMachine.buildState(State.builder(SetDestinationState::class.java).setPayload(idleStatePayload))
            } else {
                idleStatePayload.isInZone = false
                val latLng: GeoPoint? =
                    mapActivityViewModel.originSelection?.latLng?.polygonStyleLatLng
                // Returns right away instead of assigning state. The result is the same as falling
                // through to the final return.
                return buildEditDestinationAddressState(idleStatePayload, latLng)
            }
        } else if (state is SetDestinationMovingToOriginCurrentLocationState) {
            // With move-to-origin on current location enabled,
            // handleClickIdleCurrentLocationButton sends destination picking here. The camera
            // target, which is the rider's position, becomes the origin, and destination picking
            // resumes.
            mapActivityViewModel.setOriginLocation(
                viaLatLng,
                SearchSource.MapHomeScreen,
                locationType = LocationSource2.MapPin
            )
            state = stateMachine.buildState(State.builder(SetDestinationState::class.java).setPayload(idleStatePayload))
        } else if (state is MapMovingToManualSelectionStateInterface<*>) {
            // The map reached the manually selected location: apply it as the origin or the destination.
            val target = (event.payload as CameraPosition).target
            // Only these two manual-selection states are treated as origin picks. Every other
            // manual-selection state is taken as a destination and replayed as a
            // ClickSetDestinationEvent that carries the camera target.
            if (state is SetOnMapOriginMovingToManualSelectionState || state is SetOnMapDestinationMovingToOriginManualSelectionState) {
                state = handleOriginClick(state, idleStatePayload, target.toGeoPoint(), SearchSource.MapHomeScreen, LocationSource2.ManualSelection)
            } else {
                val clickSetDestinationEvent = Event.Builder(ClickSetDestinationEvent::class.java)
                    .setPayload(viaLatLng)
                    .build() as ClickSetDestinationEvent
                // When the target lies in a polygon, handleClickSetDestination returns the state
                // it was given, so this moving state is kept. Otherwise it moves to
                // SetOnMapDestinationSelectedState or EditOriginAddressState.
                state = handleClickSetDestination(state, clickSetDestinationEvent)
            }
        } else if (ObjectUtils.isInstanceOfAny(
                state,
                SetOriginMapMovingState::class.java,
                SetOriginMovingToCurrentLocationState::class.java,
                MovingToPreviousOriginLocationState::class.java
            )
        ) {
            // Pin drags, current-location moves and returns to the previous origin all set the
            // origin without approval. They then land on SetOriginState unless the state is the
            // set-on-map current-location variant.
            applyOriginLocation(viaLatLng, SearchSource.MapHomeScreen, idleStatePayload, false)
            state = stateMachine.buildState(
                State.builder(if (state is SetOnMapOriginMovingToCurrentLocationState) SetOnMapOriginState::class.java else SetOriginState::class.java).setPayload(idleStatePayload)
            )
        } else if (state is SetDestinationMapMovingState && (stateMachine.isPreviousStateClassEquals(SetDestinationState::class.java) || stateMachine.isPreviousStateClassEquals(SetDestinationMapMovingState::class.java))) {
            applyOriginLocation(viaLatLng, SearchSource.MapHomeScreen, idleStatePayload, false)
            state = stateMachine.buildState(State.builder(SetDestinationState::class.java).setPayload(idleStatePayload))
        } else if (ObjectUtils.isInstanceOfAny(
                state,
                SetDestinationMovingToCurrentLocationState::class.java, SetDestinationMapMovingState::class.java,
                SetDestinationMovingToDropoffSuggestionLocationState::class.java
            )
        ) {
            // These destination-side moves record only the camera position and zone flag. No
            // origin or destination is written here; the dropoff-suggestion move stored its
            // destination before the move started.
            applyCameraPosition(viaLatLng, idleStatePayload)
            state = stateMachine.buildState(
                State.builder(if (state is SetOnMapDestinationMovingToCurrentLocationState) SetOnMapDestinationState::class.java else SetDestinationState::class.java).setPayload(idleStatePayload)
            )
        } else if (state is MapMovingToSelectedOriginAddressSuggestionState) {
            // Arriving at a picked origin suggestion writes nothing to the selection store. Only
            // the set-on-map origin view is opened at the new target.
            state =
                stateMachine.buildState(State.builder(SetOnMapOriginState::class.java).setPayload(idleStatePayload))
        } else if (state is SetOnMapOriginMapMovingState) {
            // The set-on-map origin pan stores the origin from the search screen, with approval
            // required.
            applyOriginLocation(viaLatLng, SearchSource.MapSearchScreen, idleStatePayload, true)
            state =
                stateMachine.buildState(State.builder(SetOnMapOriginState::class.java).setPayload(idleStatePayload))
        } else if (state is MapMovingToSelectedDestinationAddressSuggestionState) {
            state =
                stateMachine.buildState(State.builder(SetOnMapDestinationState::class.java).setPayload(idleStatePayload))
        } else if (state is SetOriginAfterProposalState) {
            // Both after-proposal branches build with setReuseLastState(false). The origin path
            // keeps the selections as they are.
            state = stateMachine.buildState(State.builder(SetOriginState::class.java).setPayload(idleStatePayload).setReuseLastState(false))
        } else if (state is SetDestinationAfterProposalState) {
            // Returning from a proposal on the destination side clears the stored destination
            // before the destination editor opens, so a new dropoff must be chosen.
            mapActivityViewModel.clearDestination()
            state = stateMachine.buildState(
                State.builder(EditDestinationAddressState::class.java).setPayload(
                    EditIdleAddressStatePayload(idleStatePayload)
                ).setReuseLastState(false)
            )
        } else if (state is SetOnMapDestinationMovingToFavoriteMarkerState) {
            // Arriving at a favorite marker in destination pin mode opens the set-on-map
            // destination view. The favorite itself is handled by the marker animation handler.
            state =
                stateMachine.buildState(State.builder(SetOnMapDestinationState::class.java).setPayload(idleStatePayload))
        } else if (state is SetOnMapDestinationMapMovingState) {
            // The pin's place becomes the drop-off, pending the rider's Set dropoff (as the set-on-map
            // origin's move sets the pick-up), before returning to the set-on-map destination view.
            applyCameraPosition(viaLatLng, idleStatePayload)
            mapActivityViewModel.setDestinationLocation(viaLatLng, SearchSource.MapSearchScreen, true, LocationSource2.MapPin)
            state =
                stateMachine.buildState(State.builder(SetOnMapDestinationState::class.java).setPayload(idleStatePayload))
        } else if (state is SetOriginLastKnownLocationState) {
            // The same shouldContinueToDestination choice as the origin-suggestion branch, but
            // built with setReuseLastState(false).
            val nextState = if (repositoriesContainer.settingsManager.shouldContinueToDestination()) {
                SetDestinationState::class.java
            } else {
                SetOriginState::class.java
            }
            state = stateMachine.buildState(
                State.builder(nextState).setPayload(idleStatePayload).setReuseLastState(false)
            )
        }
        return state
    }


    override fun handleDestinationAddressPlaceDetailsRequestSent(
        state: State<*>,
        event: DestinationAddressPlaceDetailsRequestSentEvent
    ): State<*> {
        // Fetched for every state but used only when the state is the destination place-details
        // request.
        val payload = getEditIdleAddressPayload(state)
        // Only the destination place-details request state reacts. Without an origin address the
        // rider goes to the origin editor first; otherwise back to the destination editor. Any
        // other state is returned as it is.
        return if (state is RequestingDestinationAddressPlaceDetailsState) {
            if (mapActivityViewModel.originSelection?.address == null) {
                buildState(EditOriginAddressState::class.java, payload)!!
            } else {
                buildState(EditDestinationAddressState::class.java, payload)!!
            }
        } else {
            state
        }
    }

    override fun handleClickMapMarkerAnimationFinished(
        state: State<*>,
        event: ClickMapMarkerAnimationFinishedEvent
    ): State<*> {
        // For an idle state this is the state's own payload, so updateMapLocation and the chosen
        // POI state below share it.
        val payload = getIdleStatePayload(state)

        // The outer when picks by marker type and the inner one by current state. Marker types
        // other than POI and FAVORITE leave the state unchanged.
        return when (event.payload.markerType) {
            MapMarkerType.POI -> {
                val poi = event.payload.poi
                // A POI marker event without its poi leaves the state unchanged.
                if (poi != null) {
                    val poiLatLng = ViaLatLng(poi.latLng)
                    when {
                        state is SetDestinationMovingToOriginPoiMarkerState -> {
                            updateMapLocation(payload, poiLatLng)

                            // When the public transport drawer is shown, the timetable variant is
                            // chosen, and SetOnMapInterface states get the on-map variant of each
                            // class.
                            if (PublicTransportDrawerUtils.isPublicTransportDrawerShown(poi)) {
                                buildState(
                                    if (state is SetOnMapInterface<*>) OriginOnMapPoiPublicTransportWithTimetableSelectedState::class.java else OriginPoiPublicTransportWithTimetableSelectedState::class.java,
                                    payload
                                )
                            } else {
                                buildState(
                                    if (state is SetOnMapInterface<*>) OriginOnMapPoiMarkerSelectedState::class.java else OriginPoiMarkerSelectedState::class.java,
                                    payload
                                )
                            }
                        }
                        // Destination picking also treats a read-only public transit timetable as
                        // a timetable stop, while the origin branches check only the drawer.
                        state is SetDestinationState -> {
                            updateMapLocation(payload, poiLatLng)
                            RequestedPickupDropoffEvent.getOrCreate().pushToAnalyticsContext()

                            val publicTransportOrLocation =
                                PublicTransportDrawerUtils.isPublicTransportDrawerShown(poi)
                            val publicTransitTimetable =
                                PublicTransportDrawerUtils.isPublicTransitTimetableReadOnly(poi)

                            if (publicTransportOrLocation || publicTransitTimetable) {
                                buildState(
                                    if (state is SetOnMapInterface<*>) DestinationOnMapPoiPublicTransportWithTimetableSelectedState::class.java else DestinationPoiPublicTransportWithTimetableSelectedState::class.java,
                                    payload
                                )
                            } else {
                                buildState(
                                    if (state is SetOnMapInterface<*>) DestinationOnMapPoiMarkerSelectedState::class.java else DestinationPoiMarkerSelectedState::class.java,
                                    payload
                                )
                            }
                        }
                        state is SetOriginState -> {
                            RequestedPickupDropoffEvent.getOrCreate().pushToAnalyticsContext()

                            // Unlike the branches above, the origin branch moves the map only for
                            // a plain POI. For a public transport POI the camera is left where the
                            // marker animation put it.
                            if (PublicTransportDrawerUtils.isPublicTransportDrawerShown(poi)) {
                                buildState(
                                    if (state is SetOnMapInterface<*>) OriginOnMapPoiPublicTransportWithTimetableSelectedState::class.java else OriginPoiPublicTransportWithTimetableSelectedState::class.java,
                                    payload
                                )
                            } else {
                                updateMapLocation(payload, poiLatLng)

                                buildState(
                                    if (state is SetOnMapInterface<*>) OriginOnMapPoiMarkerSelectedState::class.java else OriginPoiMarkerSelectedState::class.java,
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
            MapMarkerType.FAVORITE -> {
                when {
                    state is SetOriginMovingToFavoriteMarkerState -> {
                        // The !! requires a FAVORITE marker event to carry its favorite in this
                        // state. The favorite's polygon-style point is then handled like any
                        // origin pick, without a location type.
                        val orgFav: SerializableFavorite = event.payload.favorite!!
                        val loc = orgFav.latLng
                        pushPickupDropoffEventToAnalytics()
                        handleOriginClick(
                            state,
                            payload,
                            loc.polygonStyleLatLng,
                            SearchSource.MapHomeScreen,
                            null
                        )
                    }
                    state is SetOnMapDestinationMovingToFavoriteMarkerState -> {
                        // Here too the !! requires a favorite. The destination is stored first,
                        // and the polygon for it is then looked up.
                        val destFav: SerializableFavorite = event.payload.favorite!!
                        val loc = destFav.latLng
                        pushPickupDropoffEventToAnalytics()
                        mapActivityViewModel.setDestinationLocation(
                            loc,
                            SearchSource.MapSearchScreen
                        )
                        val polygonName =
                            serviceAreaUseCase.invoke(loc.polygonStyleLatLng)
                        // A polygon hit replays the pick as a ClickSetDestinationEvent. The local
                        // named event hides the handler's parameter from here on.
                        if (polygonName != null) {
                            val event =
                                Event.Builder(ClickSetDestinationEvent::class.java).setPayload(loc)
                                    .build() as ClickSetDestinationEvent
                            handleClickSetDestination(state, event)
                        } else {
                            val newPayload = getEditIdleAddressPayload(state)
                            val origin = mapActivityViewModel.originSelection
                            val dest = mapActivityViewModel.destinationSelection
                            // Example: an origin with an address and a stored destination, with
                            // isTripPermitted true, leads to SetDestinationState. A forbidden
                            // route, or an origin without an address, leads to
                            // EditOriginAddressState.
                            val stateClazz = if (origin?.address != null && dest?.latLng != null) {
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
                            stateMachine.buildState(
                                State.builder(stateClazz).setPayload(
                                    editEstimatePayload
                                )
                            )
                        }
                    }
                    state is SetDestinationMovingToOriginFavoriteMarkerState -> {
                        // A favorite tapped during destination picking sets the origin, and
                        // destination picking resumes. A null favorite changes nothing in the
                        // store.
                        val orgFav: SerializableFavorite? = event.payload.favorite
                        orgFav?.let {
                            pushPickupDropoffEventToAnalytics()
                            val loc = it.latLng
                            mapActivityViewModel.setOriginLocation(
                                loc,
                                SearchSource.MapHomeScreen
                            )
                        }
                        stateMachine.buildState(
                            State.builder(SetDestinationState::class.java).setPayload(payload)
                        )
                    }
                    state is SetOriginState -> {
                        val orgFav: SerializableFavorite? = event.payload.favorite
                        // The favorite sets the origin location, matching the SetOriginState
                        // branch it sits in.
                        orgFav?.let {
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
                    state is SetDestinationState -> {
                        // A favorite tapped in SetDestinationState becomes the destination, and
                        // the origin editor opens next with a wrapped payload.
                        val destFav: SerializableFavorite? = event.payload.favorite
                        destFav?.let {
                            pushPickupDropoffEventToAnalytics()
                            val loc = it.latLng
                            mapActivityViewModel.setDestinationLocation(
                                loc,
                                SearchSource.MapHomeScreen
                            )
                        }
                        stateMachine.buildState(State.builder(EditOriginAddressState::class.java).setPayload(EditIdleAddressStatePayload(payload)))
                    }
                    else -> state
                }
            }
            else -> state
        }!!
    }

    // ═══════════════════════════════════════════════════════════════════════
    // WAV TOGGLE HANDLERS
    // ═══════════════════════════════════════════════════════════════════════

    override fun handleWavToggleUpdateError(
        state: State<*>,
        event: WavToggleUpdateErrorEvent
    ): State<*> {
        // Same outcome as handleWavToggleUpdateResponse: the saved state is restored and the entry
        // consumed. It reads the key through the constant, which is the same string that method
        // spells out.
        val savedState = stateMachine.popSavedPreviousStateByKey<State<*>>(WAV_TOGGLE_SAVED_STATE_KEY)
        return if (savedState != null) {
            buildState(savedState.javaClass, savedState.payload)!!
        } else {
            buildState(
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
        // The keyboard is opened on the editor payload, and the destination editor is built next.
        val editIdleAddressStatePayload = getEditIdleAddressPayload(state)
        editIdleAddressStatePayload.corePayload.isKeyboardOpen = true
        return stateMachine.buildState(
            State.builder(EditDestinationAddressState::class.java).setPayload(editIdleAddressStatePayload)
        )
    }
    
    override fun handleAddressPlaceDetailsResponse(
        state: State<*>,
        event: AddressPlaceDetailsResponseEvent
    ): State<*> {
        // Prescheduling steps ignore place details and keep their state.
        if (state is DefaultPrescheduleStepState) {
            return state
        }
        // Editors keep their own edit payload, while other states get their idle payload. The
        // branches below use both the same way, through isInZone and corePayload.
        val editIdleAddressStatePayload = if (state is EditIdleAddressStateInterface<*>) {
            getEditIdleAddressPayload(state)
        } else {
            getIdleStatePayload(state)
        }
        
        // Only SetOriginState and its subtypes count as the origin side. Every other state,
        // editors included, is handled as a destination pick.
        val isOriginState = state is SetOriginState

        // A null event payload means no place details came back. The origin or destination step is
        // then rebuilt through buildState with true.
        return if (event.payload != null) {
            val place = event.payload.serializableFavorite
            val selectedAddress = GeoPoint(place.latitude, place.longitude).toViaLatLng()

            // The picked place is written to the matching side before both selections are read
            // back, so the checks below already include it.
            if(isOriginState) {
                mapActivityViewModel.setOriginLocation(
                    origin = selectedAddress,
                    source = SearchSource.NotAvailable,
                    locationType = LocationSource2.NotAvailable,
                )
            } else {
                mapActivityViewModel.setDestinationLocation(selectedAddress)
            }

            val origin = mapActivityViewModel.originSelection?.latLng
            val destination = mapActivityViewModel.destinationSelection?.latLng

            // With both ends stored, zone means the route is permitted. With one end missing, the
            // place alone is tested, against the loaded area for destinations and the fallback
            // area for origins. For example, a destination picked before any origin exists is
            // judged only by the loaded-area test.
            val isInZone = if (origin != null && destination != null) {
                isTripPermitted(origin, destination)
            }else {
                isLocationInServiceArea(place.latitude, place.longitude, removePolygonBlocker = !isOriginState)
            }
            editIdleAddressStatePayload.isInZone = isInZone

            if (isInZone) {
                val placeLatLng = place.latLng
                // The polygon lookup uses the place's own coordinates, which were just stored as
                // the selection.
                val selectedPlacePolygon = serviceAreaUseCase(placeLatLng.polygonStyleLatLng)
                if (selectedPlacePolygon != null) {
                    // the place resolves to a service polygon: move the map onto it for manual selection
                    editIdleAddressStatePayload.corePayload.isKeyboardOpen = false
                    updateMapLocation(editIdleAddressStatePayload, placeLatLng)
                    // 17f is the same value as CLICK_TO_MOVE_MAP_INTO_DETAILED_ZOOM_LEVEL.
                    editIdleAddressStatePayload.cameraZoomLevel = 17f
                    stateMachine.buildState(
                        State.builder(
                            if (isOriginState) {
                                // Markers are removed while the class argument is being evaluated,
                                // so the payload is already changed when setPayload receives it.
                                editIdleAddressStatePayload.removeMarker(MarkerType.ORIGIN_MARKER)
                                SetOnMapOriginMovingToManualSelectionState::class.java
                            } else {
                                editIdleAddressStatePayload.removeMarker(MarkerType.DESTINATION_MARKER)
                                // On the destination side the origin marker is redrawn at the
                                // stored origin, so only the origin shows while the map moves to
                                // the destination.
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
                    // Looks at the end that was not just picked. If it lies in the area, the
                    // picked place's name is written into that side's stored address and the
                    // matching step state is built.
                    val otherSelectionLatLng = if (isOriginState) {
                        mapActivityViewModel.destinationSelection?.latLng
                    } else {
                        mapActivityViewModel.originSelection?.latLng
                    }
                    if (otherSelectionLatLng != null && isLocationInServiceArea(
                            otherSelectionLatLng.lat,
                            otherSelectionLatLng.lng,
                            removePolygonBlocker = !isOriginState
                        )
                    ) {
                        editIdleAddressStatePayload.corePayload.isKeyboardOpen = false
                        if (isOriginState) {
                            // The stored address object is changed in place. No setter on
                            // mapActivityViewModel is called.
                            mapActivityViewModel.originSelection?.address?.fullAddress = place.name
                            stateMachine.buildState(
                                State.builder(SetOriginState::class.java).setPayload(editIdleAddressStatePayload)
                            )!!
                        } else {
                            mapActivityViewModel.destinationSelection?.address?.fullAddress = place.name
                            // The destination side builds with a fresh getIdleStatePayload(state)
                            // and not with the edit payload used so far.
                            stateMachine.buildState(
                                State.builder(SetDestinationState::class.java).setPayload(getIdleStatePayload(state))
                            )!!
                        }
                    } else {
                        // When the other end is missing or outside the area, the opposite editor
                        // opens: the origin side leads to the destination editor and the
                        // destination side to the origin editor. The zone flag is recomputed from
                        // the place with the fallback-area test.
                        stateMachine.buildState(
                            State.builder(
                                if (isOriginState) {
                                    EditDestinationAddressState::class.java
                                } else {
                                    EditOriginAddressState::class.java
                                }
                            ).setPayload(
                                getEditIdleAddressPayload(state).apply {
                                    this.isInZone = isLocationInServiceArea(placeLatLng.lat, placeLatLng.lng)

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
                // A place that is out of zone keeps the rider in the editor for the same side,
                // holding the payload whose isInZone was just set to false.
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
                buildState(SetOriginState::class.java, true)!!
            } else {
                buildState(SetDestinationState::class.java, true)!!
            }
        }
    }

    override fun handleShowOriginManualSelectionBeforeProposal(
        state: State<*>,
        event: ShowOriginManualSelectionBeforeProposalEvent
    ): State<*> {
        // The handler returns the state it was given. Its effects are the removed origin marker,
        // the map centered on the stored origin and, for states that are not moving, the saved
        // return point.
        val idlePayload = getIdleStatePayload(state)
        val editOriginLatLng = mapActivityViewModel.originSelection?.latLng
        idlePayload.removeMarker(MarkerType.ORIGIN_MARKER)
        updateMapLocation(idlePayload, editOriginLatLng)
        if (state !is MapMovingStateInterface<*>) {
            stateMachine.savePreviousState(CLICK_MANUAL_SELECTION_SAVED_STATE_KEY, state)
        }
        return state
    }
    
    override fun handleClickClearOriginAddressInput(
        state: State<*>,
        event: ClickClearOriginAddressInputEvent
    ): State<*> {
        val stateWithReuse = stateMachine.buildState(
            State.builder(EditOriginAddressState::class.java)
                .setPayload(
                    getEditIdleAddressPayload(state).apply {
                        // Both the text and the page index are reset, so the next handleNewPoiPage
                        // starts again: index 0 becomes 1.
                        setOriginAddressInputText("")
                        poiPageIndex = 0
                    },
                )
                .setReuseLastState(false),
        )

        return stateWithReuse
    }


    override fun handleNewPoiPage(state: State<*>, event: NewPoiPageEvent): State<*> {
        // Both a non-edit payload and a state other than the two editors throw, so NewPoiPageEvent
        // may only be sent from an origin or destination editor.
        val payload = state.payload as? EditIdleAddressStatePayload
            ?: throw IllegalStatePayloadException(
                state.javaClass, state.payload,
                "Payload doesn't match what we need"
            )
        return when (state) {
            is EditOriginAddressState -> {
                // Each event advances one page and closes the keyboard. For example, index 2
                // becomes 3, and the same editor class is rebuilt.
                payload.poiPageIndex += 1
                payload.setKeyboardOpen(false)
                stateMachine.buildState(
                    State.builder(state::class.java).setPayload(payload)
                )
            }

            is EditDestinationAddressState -> {
                payload.poiPageIndex += 1
                payload.setKeyboardOpen(false)
                stateMachine.buildState(
                    State.builder(state::class.java).setPayload(payload)
                )
            }

            // Not handling this state, we need to handle only EditOrigin / EditDestination States
            else -> throw IllegalEventInStateException(
                state,
                event,
                "Not handling this event for this state"
            )
        }
    }

    override fun handleDestinationGeocodeAddressResponse(
        state: State<*>,
        event: DestinationGeocodeAddressResponseEvent,
    ): State<*> {
        var payload: IdleStatePayload = getIdleStatePayload(state)
        // Only the origin is checked here. The destination comes from the geocode response and is
        // not tested.
        val currentOriginLatLng = mapActivityViewModel.originSelection
        // Uses the loaded-area test (true). Without a stored origin the result is false.
        val isCurrentOriginStillInServiceArea =
            currentOriginLatLng != null && isLocationInServiceArea(
                currentOriginLatLng.latLng.lat,
                currentOriginLatLng.latLng.lng,
                true
            )
        // Only SetOnMapDestinationSelectedState changes class: an origin still in area continues
        // to SetDestinationState, and otherwise a wrapped payload opens the origin editor. Any
        // other state rebuilds its own class.
        val newState = when (state) {
            is SetOnMapDestinationSelectedState -> {
                if (isCurrentOriginStillInServiceArea) {
                    SetDestinationState::class.java
                } else {
                    payload = EditIdleAddressStatePayload(payload)
                    EditOriginAddressState::class.java
                }

            }

            else -> state::class.java
        }
        return stateMachine.buildState(
            State.builder(newState)
                .setPayload(payload)
                .setReuseLastState(false)
        )
    }

    override fun handleUpdatedPermittedAreasAfterClickToEditOriginAddress(
        state: State<*>,
        event: UpdatedPermittedAreasAfterClickToEditOriginAddressEvent,
    ): State<*> {
        // Shared with the origin out-of-zone button and the origin bubble, which call
        // buildEditOriginAddressState the same way.
        return buildEditOriginAddressState(state)
    }

    override fun handleClickSetOnMap(state: State<*>, event: ClickSetOnMapEvent): State<*> {
        val payload: IdleStatePayload = getIdleStatePayload(state)
        // The keyboard is closed on both sides before pin mode opens.
        payload.corePayload.isKeyboardOpen = false
        val newState: Class<out State<*>>
        // SetOriginState and its subtypes enter origin pin mode, and every other state enters
        // destination pin mode. A stored selection on the other end is drawn as a marker and
        // selects the After...SetState variant.
        when (state) {
            is SetOriginState -> {
                payload.removeMarker(MarkerType.ORIGIN_MARKER)
                val currentDestination = mapActivityViewModel.destinationSelection

                if (currentDestination != null) {
                    payload.setMarker(MarkerType.DESTINATION_MARKER, currentDestination.latLng.googleStyleLatLng)
                    newState = SetOnMapOriginAfterDestinationSetState::class.java
                } else {
                    newState = SetOnMapOriginState::class.java
                }

                // Only the origin side refreshes the zone flag, from mapMain's position. When no
                // position is held, the flag keeps its earlier value.
                val selectedLocation = getCurrentMapLocation(payload)
                if (selectedLocation != null) {
                    payload.isInZone = isLocationInServiceArea(
                        selectedLocation.lat,
                        selectedLocation.lng
                    )
                }
            }

            else -> {
                payload.removeMarker(MarkerType.DESTINATION_MARKER)
                val currentOrigin = mapActivityViewModel.originSelection
                if (currentOrigin != null) {
                    payload.setMarker(MarkerType.ORIGIN_MARKER, currentOrigin.latLng.googleStyleLatLng)
                    newState = SetOnMapDestinationAfterOriginSetState::class.java
                } else {
                    newState = SetOnMapDestinationState::class.java
                }
            }
        }

        return stateMachine.buildState(
            State.builder(newState)
                .setPayload(payload)
                .setReuseLastState(false)
        )
    }

    override fun handleMapReady(
        state: State<*>,
        event: MapReadyEvent,
    ): State<*> {
        // An idle state's own payload is reused. Any other state starts from a blank
        // IdleStatePayload with a new CorePayload.
        val payload = when (state) {
            is IdleState -> state.statePayload as IdleStatePayload
            else -> IdleStatePayload(CorePayload())
        }
        // The passenger and item counts chosen while the map was loading are copied into the
        // payload, so the blank payload does not reset them.
        if (state is MapLoadingState) {
            payload.passengersCount = state.payload.passengersCount
            payload.plusOneTypesItemsCount = state.payload.plusOneTypesItemsCount
        }

        // The map-ready event's payload becomes the first map position.
        updateMapLocation(payload, event.payload)

        val pickupDropoffEvent =
            RequestedPickupDropoffEvent.getOrCreate().also {
                // The pickup/dropoff analytics flow is stamped as starting now.
                // handleResetDestination stamps it again when the destination is cleared.
                it.setFlowStartTs(System.currentTimeMillis())
            }
        pickupDropoffEvent.pushToAnalyticsContext()

        return when (state) {
            is MapLoadingWithDeeplinkState -> {
                // The !! requires the deeplink loading state to hold its deeplink. The payload
                // prepared above is passed on, so the counts carry into the processing or error
                // path.
                val deepLink = state.statePayload.proposalDeeplink!!
                handleProposalDeeplink(deepLink, state, payload)
            }
            else -> {
                // Without destination-first, the map settles through OriginMapReadyAndMovingState;
                // with it, through the destination variant.
                if (!repositoriesContainer.settingsManager.isDestinationFirstEnabled) {
                    stateMachine.buildState(
                        State.builder(OriginMapReadyAndMovingState::class.java)
                            .setPayload(payload)
                    )
                } else {
                    stateMachine.buildState(
                        State.builder(DestinationMapReadyAndMovingState::class.java)
                            .setPayload(payload)
                    )
                }
            }
        }
    }

    override fun handleDestinationAddressSuggestionsResponse(
        state: State<*>,
        event: DestinationAddressSuggestionsResponseEvent,
    ): State<*> {
        val newState: State<*>
        // Only the exact SetDestinationState class is rebuilt as it is. Subclasses and editors
        // take the second path, where the response's address type is stored.
        if (state::class.java == SetDestinationState::class.java) {
            val idleStatePayload = getIdleStatePayload(state)
            newState = stateMachine.buildState(
                State.builder(SetDestinationState::class.java)
                    .setPayload(idleStatePayload)
                    .setReuseLastState(false)
            )
        } else {
            val payload = getEditIdleAddressPayload(state)
            val newEditState =
                if (state is EditDestinationAddressState)
                    // The destination editor maps to itself. Any other state also rebuilds its own
                    // class, so this choice always matches state::class.java.
                    EditDestinationAddressState::class.java
                else state::class.java

            payload.searchAddressType = event.payload.addressType
            newState = stateMachine.buildState(
                State.builder(newEditState)
                    .setPayload(payload)
                    .setReuseLastState(false)
            )
        }
        return newState
    }

    override fun handleClickManualSelectionOriginListDialogCloseButton(
        state: State<*>,
        event: ClickManualSelectionOriginListDialogCloseButtonEvent,
    ): State<*> {
        // Pops either the manual-selection or the map-marker return point (see
        // popSavedPreviousState).
        val lastState = popSavedPreviousState()
        // With a saved state, only the origin is cleared and that state's class is rebuilt with
        // setReuseLastState(true). With none, both selections are cleared and origin picking
        // starts over.
        val newState: State<*> = if (lastState != null) {
            mapActivityViewModel.clearOrigin()
            buildState(
                State.builder(lastState::class.java)
                    .setReuseLastState(true)
            )
        } else {
            mapActivityViewModel.clearAll()
            stateMachine.buildState(
                State.builder(SetOriginState::class.java)
                    .setReuseLastState(true)
            )
        }
        return newState
    }

    override fun handleOriginAddressSuggestionsResponse(
        state: State<*>,
        event: OriginAddressSuggestionsResponseEvent
    ): State<*> {
        val payload = getEditIdleAddressPayload(state)
        val responsePayload = event.getPayload()
        // The response's address type is stored on the editor payload before the same class is
        // rebuilt.
        payload.searchAddressType = responsePayload.getAddressType()
        val stateType: Class<out State<*>> =
            if (state is EditOriginAddressState) EditOriginAddressState::class.java else state.javaClass
        return stateMachine.buildState(
            State.builder(stateType)
                .setPayload(payload)
                .setReuseLastState(false)
        )
    }

    override fun handleClickShowLineDetails(
        state: State<*>,
        event: ClickShowLineDetailsEvent
    ): State<*> {
        // The literal is the key that handleClickCloseLineDetails pops to return here.
        stateMachine.savePreviousState(
            "via.rider.statemachine.eventhandlers.IdleEventHandler.PUBLIC_TRANSPORTATION_TIMETABLE_STATE_KEY",
            state
        )
        // Only SetOriginState and its subtypes get the origin variant. Every other state shows
        // destination line details, which share the current payload object.
        val newState =
            if (state is SetOriginState) OriginPoiPublicTransportWithLineDetailsSelectedState::class.java else DestinationPoiPublicTransportWithLineDetailsSelectedState::class.java
        return stateMachine.buildState(State.builder(newState).setPayload(state.payload));
    }

    override fun handleClickDestinationSuggestion(
        state: State<*>,
        event: ClickDestinationSuggestionEvent
    ): State<*> {
        val payload = getEditIdleAddressPayload(state)
        val destinationSuggestion = event.payload
        // The suggestion is recorded on the payload before any branch, so every outcome below
        // carries it.
        payload.setSelectedDestinationSuggestion(destinationSuggestion)
        val isFavorite =
            SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT == destinationSuggestion.suggestionType
        val isPlaceElement =
            SuggestionType.SUGGESTION_TYPE_PLACE_ELEMENT == destinationSuggestion.suggestionType
        val isSuggestionValid = ObjectUtils.resolveOrElse({
            isSuggestionValid(destinationSuggestion)
        }, false)!!
        // A suggestion with a valid location is placed directly. An invalid one, or one whose
        // check failed, goes through a place-details request, with the current state saved as the
        // list's return point.
        if (isSuggestionValid) {
            val serializableFavorite = destinationSuggestion.serializableFavorite
            val latLng = serializableFavorite.latLng
            val polygonStyleLatLng = latLng.polygonStyleLatLng
            val polygon = serviceAreaUseCase(polygonStyleLatLng)
            // Zoom 17 is set for every valid suggestion, including the branches that stay in an
            // editor.
            payload.setCameraZoomLevel(17.0f)

            val originLatLng = mapActivityViewModel.originSelection?.latLng;
            if (null != polygon) {
                // With a stored origin, a polygon hit is accepted only if the route from that
                // origin is permitted. Without an origin, the fallback-area test on the suggestion
                // decides.
                val isTripPermitted: Boolean = if (null != originLatLng) {
                    isTripPermitted(originLatLng, latLng)
                } else {
                    isLocationInServiceArea(latLng.lat, latLng.lng)
                }
                if (isTripPermitted) {
                    // The destination marker is removed and the origin marker redrawn from the
                    // stored origin, so the map shows only the fixed end while it moves to the
                    // suggestion.
                    payload.removeMarker(MarkerType.DESTINATION_MARKER)
                    originLatLng?.let { viaLatLng ->
                        MapGeoUtils.viaLatLngToLatLng(viaLatLng)?.let { latLng ->
                            payload.setMarker(
                                MarkerType.ORIGIN_MARKER,
                                latLng
                            )
                        }
                    }
                    updateMapLocation(payload, latLng)
                    // Saved under the literal that equals CLICK_MANUAL_SELECTION_SAVED_STATE_KEY,
                    // so the destination list's close button can return here.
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
                    // A forbidden route sends the rider back to the destination editor, with the
                    // suggestion and zoom kept on the payload.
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
                    // The POI is looked up at the suggestion's polygon-style point. The map moves
                    // there only when the drawer should show, and the timetable state opens, as an
                    // on-map variant in pin mode.
                    updateMapLocation(payload, latLng)
                    val newState =
                        if (state is SetOnMapInterface<*>) DestinationOnMapPoiPublicTransportWithTimetableSelectedState::class.java else DestinationPoiPublicTransportWithTimetableSelectedState::class.java
                    return buildState(newState, payload)
                }
                // A missing service-area value gives an empty list, and the containment test below
                // is then false.
                val serviceArea = PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate()
                    .serviceAreaModelState.value

                val mergedPolygons =
                    serviceArea?.mergedPolygons ?: emptyList()
                val originGeoPoint = originLatLng?.let { GeoPoint(it.lat, originLatLng.lng) };

                // All four must hold: the stored origin has an address and a point, lies outside
                // the current service area, and lies inside one of the merged polygons.
                // Destination picking then moves to the suggestion, while editors reopen the
                // destination editor.
                if (null != mapActivityViewModel.originSelection?.address &&
                    null != originGeoPoint &&
                    !MapGeoUtils.isInCurrentServiceArea(originGeoPoint)
                    && MapGeoUtils.containsLocation(
                        mergedPolygons,
                        originGeoPoint
                    )
                ) {
                    return if (state is SetDestinationState) {
                        buildState(
                            State
                                .builder(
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
                // Every remaining case opens the origin editor with the keyboard shown.
                payload.corePayload
                    .setKeyboardOpen(true)
                return stateMachine.buildState(
                    State
                        .builder(
                            EditOriginAddressState::class.java
                        )
                        .setPayload(
                            payload
                        )
                )
            }
        }
        else {
            // The literal again equals CLICK_MANUAL_SELECTION_SAVED_STATE_KEY, so the list's close
            // button can restore this state after the request.
            stateMachine
                .savePreviousState(
                    "via.rider.statemachine.eventhandlers.IdleEventHandler.CLICK_MANUAL_SELECTION_SAVED_STATE_KEY",
                    state
                )
            return stateMachine.buildState(
                State.builder(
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


    override fun handleClickOriginSuggestion(
        state: State<*>,
        event: ClickOriginSuggestionEvent,
    ): State<*> {
        val payload = getEditIdleAddressPayload(state)
        // The picked suggestion is recorded before any branch, so the place-details request and
        // all later states see it.
        payload.selectedOriginSuggestion = event.payload

        return event.payload.serializableFavorite.let { result ->
            if (result.latitude == 0.0 && result.longitude == 0.0) {
                stateMachine.savePreviousState(CLICK_MANUAL_SELECTION_SAVED_STATE_KEY, state)
                stateMachine.buildState(
                    State
                        .builder(RequestingOriginAddressPlaceDetailsState::class.java)
                        .setPayload(payload)
                        .setReuseLastState(false)
                )
            } else {
                val locationWithPolygon = result.latLng
                val polygonStyleLatLng = locationWithPolygon.polygonStyleLatLng

                // Find the service polygon for the location
                val polygon = serviceAreaUseCase(polygonStyleLatLng)
                payload.cameraZoomLevel = 17.0f
                // The zone flag uses the fallback-area test on the suggestion's own point.
                payload.isInZone = isLocationInServiceArea(locationWithPolygon.lat, locationWithPolygon.lng)

                // A polygon hit moves the map onto the suggestion for manual selection. The origin
                // marker is removed so only the pin shows.
                if (polygon != null) {
                    stateMachine.savePreviousState(CLICK_MANUAL_SELECTION_SAVED_STATE_KEY, state)
                    payload.removeMarker(MarkerType.ORIGIN_MARKER)
                    updateMapLocation(payload, locationWithPolygon)
                    buildState(
                        State
                            .builder(SetOnMapOriginMovingToManualSelectionState::class.java)
                            .setPayload(payload)
                    )
                } else {
                    // Without a polygon, the stored origin's address text is overwritten first,
                    // when an origin exists. The setOriginLocation calls below then store the new
                    // origin.
                    mapActivityViewModel.originSelection?.address?.also {
                        it.fullAddress = result.fullAddress
                    }

                    // Type 3 is handled as a point of interest
                    if (result.type == 3 && polygonStyleLatLng != null) {
                        // The POI path stores the polygon-style point converted back, while the
                        // other path stores result.latLng directly.
                        mapActivityViewModel.setOriginLocation(polygonStyleLatLng.toViaLatLng(), SearchSource.FromList)
                        val poiData = PoiDataRepository.PoiBitmapFactory().getPoiEntity(polygonStyleLatLng.toLatLng())
                        if (PublicTransportDrawerUtils.isPublicTransportDrawerShown(poiData)) {
                            val poiResultState =
                                if (state is SetOnMapInterface<*>) {
                                    OriginOnMapPoiPublicTransportWithTimetableSelectedState::class.java
                                } else {
                                    OriginPoiPublicTransportWithTimetableSelectedState::class.java
                                }
                            buildState(poiResultState, payload)
                        } else {
                            val selection = mapActivityViewModel.originSelection
                            // With an address on the stored origin and that origin in the fallback
                            // area, the keyboard closes and the destination-first setting picks
                            // the step. Otherwise permitted areas are refreshed, with the state's
                            // original payload and not the edited one.
                            if (selection?.address != null && isLocationInServiceArea(selection.latLng.lat, selection.latLng.lng)) {
                                payload.corePayload.isKeyboardOpen = false
                                val destinationState =
                                    if (!repositoriesContainer.settingsManager.isDestinationFirstEnabled) {
                                        SetOriginState::class.java
                                    } else {
                                        SetDestinationState::class.java
                                    }
                                stateMachine.buildState(
                                    State.builder(destinationState)
                                        .setPayload(payload)
                                )
                            } else {
                                stateMachine.buildState(
                                    State.builder(UpdatePermittedAreasAfterSelectingOriginAddressSuggestionState::class.java)
                                        .setPayload(state.payload)
                                )
                            }
                        }
                    } else {
                        mapActivityViewModel.setOriginLocation(result.latLng, SearchSource.FromList)

                        val selection = mapActivityViewModel.originSelection
                        // The same decision as in the POI path above, applied after storing
                        // result.latLng as the origin.
                        if (selection?.address != null && isLocationInServiceArea(selection.latLng.lat, selection.latLng.lng)) {
                            payload.corePayload.isKeyboardOpen = false
                            val destinationState =
                                if (!repositoriesContainer.settingsManager.isDestinationFirstEnabled) {
                                    SetOriginState::class.java
                                } else {
                                    SetDestinationState::class.java
                                }
                            stateMachine.buildState(
                                State.builder(destinationState)
                                    .setPayload(payload)
                            )
                        } else {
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

    // Returns stateMachine.previousState; the negative button uses previousDifferentState instead.
    override fun handleClickIdleEnableLocationServicesDialogPositive(
        state: State<*>,
        event: ClickIdleEnableLocationServicesDialogPositiveEvent,
    ) = stateMachine.previousState

    // A state that is not idle counts as in zone. handleClickSearchDestinationAddressView then
    // sends it down the destination path.
    fun isStateInZone(state: State<*>): Boolean {
        return when (state) {
            is IdleState<*> -> state.payload.isInZone
            else -> true
        }
    }

    override fun handleClickOriginWhitelistSelected(
        state: State<*>,
        event: ClickOriginWhitelistSelectedEvent,
    ): State<*> {
        // Prescheduling steps ignore the whitelist pick.
        if (state is DefaultPrescheduleStepState) return state

        // Continue with the location of the current origin selection
        val originLocation = mapActivityViewModel.originSelection?.latLng
        // buildNextState chooses from the stored selections. When no origin is stored, a null
        // point is passed and no origin marker is set.
        return buildNextState(getIdleStatePayload(state), originLocation?.polygonStyleLatLng)
    }

    override fun handleClickNegativeWavConfirmation(
        state: State<*>,
        event: ClickNegativeWavConfirmationEvent,
    ): State<*> {
        // Handles user clicking 'Cancel' in the WAV toggle dialog
        stateMachine.popSavedPreviousStateByKey<State<*>>(WAV_TOGGLE_SAVED_STATE_KEY)?.let {
            // Restores the saved state with its own payload and consumes the entry, so the
            // confirmation flow ends with nothing saved.
            return buildState(it.javaClass, it.payload)
        }
        // If nothing was saved, the dialog is left for the origin selection with the current idle
        // payload.
        return buildState(SetOriginState::class.java, getIdleStatePayload(state))
    }


    override fun handleClickMapMarker(state: State<*>, event: ClickMapMarkerEvent): State<*> {
        // Marker clicks are ignored while the trip details drawer is shown
        if (drawerRouter.drawerScreenFlow.value is TripDetailsDrawerScreen) {
            return state
        }
        // For an idle state this is the state's own payload. The apply blocks below call
        // getIdleStatePayload(state) again and then edit this same object.
        val payloadDestinationSelection: IdleStatePayload = getIdleStatePayload(state)

        when (event.payload.markerType) {
            MapMarkerType.POI, MapMarkerType.MERGED_POI -> {
                val poi = event.payload.poi
                // SetOnMapDestinationState is a SetDestinationState and must be excluded here,
                // since it has its own branch below. In both origin picking and plain destination
                // picking, the tapped POI becomes the origin.
                if (state is SetOriginState || (state is SetDestinationState && state !is SetOnMapDestinationState)) {
                    // The !! requires POI marker events to carry the marker in these states.
                    val markerLatLng = event.payload.marker!!.position.toViaLatLng()
                    val polygon: ServicePolygon? = serviceAreaUseCase.invoke(markerLatLng.polygonStyleLatLng)
                    // A missing configuration map counts as the feature being off.
                    val publicTransportDetailsFeatureFlag =
                        RepositoriesContainer.getInstance().riderConfigurationRepository.appConfigurationMap
                            ?.shouldShowPublicTransportLineDetails()
                            ?: false
                    // The marker's point is stored as an origin that needs approval. The
                    // search-screen source applies only to set-on-map origin mode.
                    mapActivityViewModel.setOriginLocation(
                        origin = markerLatLng,
                        source = if (state is SetOnMapOriginState) {
                            SearchSource.MapSearchScreen
                        } else {
                            SearchSource.MapHomeScreen
                        },
                        isLocationRequireApproval = true,
                        locationType = event.payload.locationType
                    )

                    // The zone flag is set only on a polygon hit with line details off. Zoom and
                    // map position are set again below in every case.
                    if (polygon != null && !publicTransportDetailsFeatureFlag) {
                        getIdleStatePayload(state).apply {
                            cameraZoomLevel = CLICK_TO_MOVE_MAP_INTO_DETAILED_ZOOM_LEVEL
                            isInZone =
                                isLocationInServiceArea(
                                    markerLatLng.lat,
                                    markerLatLng.lng
                                )
                            updateMapLocation(this, markerLatLng)
                        }
                    }

                    // Both outcomes are origin POI states, the timetable variant when the drawer
                    // is shown, and on-map variants in pin mode.
                    return payloadDestinationSelection.run {
                        updateMapLocation(this, event.payload.marker!!.position.toViaLatLng())
                        cameraZoomLevel = CLICK_TO_MOVE_MAP_INTO_DETAILED_ZOOM_LEVEL

                        if (PublicTransportDrawerUtils.isPublicTransportDrawerShown(poi)) {
                            buildState(
                                if (state is SetOnMapInterface<*>) {
                                    OriginOnMapPoiPublicTransportWithTimetableSelectedState::class.java
                                } else {
                                    OriginPoiPublicTransportWithTimetableSelectedState::class.java
                                },
                                this
                            )
                        } else {
                            buildState(
                                if (state is SetOnMapInterface<*>) {
                                    OriginOnMapPoiMarkerSelectedState::class.java
                                } else {
                                    OriginPoiMarkerSelectedState::class.java
                                },
                                this
                            )
                        }
                    }
                } else if (state is SetOnMapDestinationState) {
                    // The marker point becomes the destination, with approval required and the
                    // event's location type.
                    val markerLatLng = event.payload.marker!!.position.toViaLatLng()
                    val polygon: ServicePolygon? =
                        serviceAreaUseCase.invoke(event.payload.marker!!.position.toGeoPoint())
                    mapActivityViewModel.setDestinationLocation(
                        markerLatLng,
                        SearchSource.MapSearchScreen,
                        true,
                        event.payload.locationType
                    )

                    // On a polygon hit, the destination marker is removed so the pin stands alone.
                    // Zoom and map position are set again below regardless.
                    if (polygon != null) {
                        getIdleStatePayload(state).apply {
                            cameraZoomLevel = CLICK_TO_MOVE_MAP_INTO_DETAILED_ZOOM_LEVEL
                            updateMapLocation(this, markerLatLng)
                            removeMarker(MarkerType.DESTINATION_MARKER)
                        }
                    }

                    return payloadDestinationSelection.run {
                        cameraZoomLevel = CLICK_TO_MOVE_MAP_INTO_DETAILED_ZOOM_LEVEL
                        updateMapLocation(this, event.payload.marker!!.position.toViaLatLng())

                        if (PublicTransportDrawerUtils.isPublicTransportDrawerShown(poi)) {
                            buildState(
                                DestinationOnMapPoiPublicTransportWithTimetableSelectedState::class.java,
                                this
                            )
                        } else {
                            buildState(DestinationOnMapPoiMarkerSelectedState::class.java, this)
                        }
                    }
                } else {
                    // Other states rebuild their own class with setReuseLastState(true) and no new
                    // payload, so a POI tap there changes nothing in the selections.
                    return stateMachine.buildState(
                        State.builder(state.javaClass)
                            .setReuseLastState(true)
                    )
                }
            }

            MapMarkerType.FAVORITE -> {
                val favorite: SerializableFavorite? = event.payload.favorite

                if (state is SetOnMapOriginState) {
                    payloadDestinationSelection.cameraZoomLevel =
                        CLICK_TO_MOVE_MAP_INTO_DETAILED_ZOOM_LEVEL
                    updateMapLocation(
                        payloadDestinationSelection,
                        event.payload.marker!!.position.toViaLatLng()
                    )

                    // A null favorite clears the origin instead of setting one.
                    if (favorite == null) {
                        mapActivityViewModel.clearOrigin()
                    } else {
                        // origin
                        mapActivityViewModel.setOriginLocation(
                            origin = favorite.latLng,
                            source = SearchSource.MapSearchScreen
                        )
                    }

                    // Note: Destination could be set, so if it is set go to SETTING_ORIGIN state
                    val nextMapLocationState: Class<out State<*>> =
                        if (mapActivityViewModel.destinationSelection == null) {
                            // Without a destination the rider goes on to the destination editor,
                            // so the favorite acts only as the origin.
                            EditDestinationAddressState::class.java
                        } else {
                            SetOriginState::class.java
                        }

                    return stateMachine.buildState(
                        State.builder(nextMapLocationState)
                            .setPayload(payloadDestinationSelection)
                    )
                } else if (state is SetOnMapDestinationState) {
                    if (favorite == null) {
                        mapActivityViewModel.clearDestination()
                    } else {
                        // Destination
                        mapActivityViewModel.setDestinationLocation(
                            destination = favorite.latLng,
                            source = SearchSource.MapSearchScreen
                        )
                    }

                    // CASE: Move to set a Destination
                    val originSelection = mapActivityViewModel.originSelection
                    // Destination picking continues only when the stored origin passes the
                    // loaded-area test. Otherwise the origin editor opens. Unlike the origin
                    // branch, this one does not move the map.
                    val nextMapLocationState: Class<out State<*>> =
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
                    payloadDestinationSelection.cameraZoomLevel =
                        CLICK_TO_MOVE_MAP_INTO_DETAILED_ZOOM_LEVEL
                    updateMapLocation(
                        payloadDestinationSelection,
                        event.payload.marker!!.position.toViaLatLng()
                    )

                    // A favorite tapped during destination picking becomes the origin, and a null
                    // favorite clears the origin.
                    if (favorite == null) {
                        mapActivityViewModel.clearOrigin()
                    } else {
                        // origin
                        mapActivityViewModel.setOriginLocation(
                            origin = favorite.latLng,
                            source = SearchSource.MapHomeScreen
                        )
                    }

                    // CASE: Move to set a origin
                    return stateMachine.buildState(
                        State.builder(
                            SetDestinationMovingToOriginFavoriteMarkerState::class.java
                        ).setPayload(payloadDestinationSelection)
                    )
                }

                // Favorite taps in any other state rebuild that state's own class with
                // setReuseLastState(true).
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

    override fun handleDeeplinkReceived(
        state: State<*>,
        event: DeeplinkReceivedEvent
    ): State<*> {
        // While the map is still loading, the deeplink is kept in the loading state
        if (state is MapLoadingState) {
            // The event payload becomes the payload of the loading state. handleMapReady later
            // reads proposalDeeplink from it with !!.
            return stateMachine.buildState(
                State.builder(
                    MapLoadingWithDeeplinkState::class.java
                )
                    .setPayload(event.payload)
            )
        }

        // The state is saved before processing, so it stays under this key even when the link is
        // rejected.
        stateMachine.savePreviousState(PROPOSAL_DEEPLINK_RECEIVED_STATE_KEY, state)
        return handleProposalDeeplink(
            proposalDeeplink = event.payload.proposalDeeplink,
            state = state,
            statePayload = null
        )
    }

    override fun handleClickIdleEnableLocationServicesDialogNegative(
        state: State<*>,
        event: ClickIdleEnableLocationServicesDialogNegativeEvent
    ): State<*> {
        // The positive button returns previousState, while this one returns
        // previousDifferentState.
        return stateMachine.previousDifferentState
    }

    override fun handleOriginAddressInputEdited(
        state: State<*>,
        event: OriginAddressInputEditedEvent
    ): State<*> {
        val newPayload = getEditIdleAddressPayload(state)
        // The typed text goes onto the editor payload, and each edit moves to the autocomplete
        // request state.
        newPayload.originAddressInputText = event.payload

        return stateMachine.buildState(
            State.builder(
                RequestingOriginAddressAutoCompleteState::class.java
            )
                .setPayload(newPayload)
                .setReuseLastState(false)
        )
    }

    override fun handleClickSetDestination(
        state: State<*>,
        event: ClickSetDestinationEvent
    ): State<*> {
        if (state is DefaultPrescheduleStepState) {
            // Prescheduling steps ignore this event; the message is only logged.
            logger.info("ignore event ClickSetDestinationEvent. during BypassPrescheduleSelectionFlowState")
            return state
        }
        val payload = getIdleStatePayload(state)
        val polygonStyleLatLng = event.payload.polygonStyleLatLng

        val destinationSafetyPolygon = serviceAreaUseCase(
            polygonStyleLatLng
        )
        // The destination is stored before the polygon result is used, so both branches, and the
        // read-back for the map, see it.
        mapActivityViewModel.setDestinationLocation(
            event.payload,
            SearchSource.TypeIn
        )
        RequestedPickupDropoffEvent.getOrCreate()
            .pushToAnalyticsContext()
        // On a polygon hit the current state is returned unchanged and the map moves to the stored
        // destination. The state is saved as the list's return point unless it is a moving state.
        if (destinationSafetyPolygon != null) {
            if (state !is MapMovingStateInterface<*>) {
                stateMachine.savePreviousState(CLICK_MANUAL_SELECTION_SAVED_STATE_KEY, state)
            }

            updateMapLocation(payload, mapActivityViewModel.destinationSelection?.latLng)
            return state
        }
        // Without a polygon, an origin with an address leads to SetOnMapDestinationSelectedState;
        // otherwise the origin editor opens first.
        return if (mapActivityViewModel.originSelection?.address != null) {
            buildState(SetOnMapDestinationSelectedState::class.java, getIdleStatePayload(state))
        } else {
            buildState(EditOriginAddressState::class.java, getIdleStatePayload(state))
        }
    }

    override fun handleClickIdleCurrentLocationButton(
        state: State<*>,
        event: ClickIdleCurrentLocationButtonEvent
    ): State<*> {
        // Origin picking chooses by pin mode only. Destination picking moves to the origin only
        // when shouldMoveToOriginOnCurrentLocation is on and the state is not in pin mode. For
        // example, SetOnMapDestinationState always gets
        // SetOnMapDestinationMovingToCurrentLocationState.
        val nextStateClass = when (state) {
            is SetOriginState -> {
                if (state is SetOnMapOriginState) {
                    SetOnMapOriginMovingToCurrentLocationState::class.java
                } else {
                    SetOriginMovingToCurrentLocationState::class.java
                }
            }

            is SetDestinationState -> {
                if (repositoriesContainer.settingsManager.shouldMoveToOriginOnCurrentLocation() &&
                    state !is SetOnMapDestinationState
                ) {
                    SetDestinationMovingToOriginCurrentLocationState::class.java
                } else {
                    if (state is SetOnMapDestinationState) {
                        SetOnMapDestinationMovingToCurrentLocationState::class.java
                    } else {
                        SetDestinationMovingToCurrentLocationState::class.java
                    }
                }
            }

            else -> null
        } ?: throw IllegalEventInStateException(
            state, event, "Expected to be in SetOriginState or SetDestinationState"
        )
        // This cast throws when statePayload is not an IdleStatePayload. The event's location is
        // stored as the map target before the moving state is built.
        val payload = state.statePayload as IdleStatePayload
        updateMapLocation(payload, event.payload)
        return stateMachine.buildState(
            State.builder(nextStateClass).setPayload(payload)
        )
    }

    override fun handleHomeTimeslotsError(
        state: State<*>,
        event: HomeTimeslotsErrorEvent
    ): State<*> {
        val idleStatePayload = getIdleStatePayload(state)
        // The dialog cannot be dismissed by the rider; with a null event payload its message is
        // null. handleClickHomeTimeslotsErrorDialogOk returns to the previous state.
        idleStatePayload.corePayload.alertDialogPayload = AlertDialogPayload.Builder().setMessage(event.payload?.message)
            .setCancelable(false).build()
        return buildState(HomeTimeslotsErrorDialogState::class.java, idleStatePayload)
    }

    override fun handleDropoffSuggestionClick(
        state: State<*>,
        event: DropoffSuggestionClickEvent
    ): State<*> {
        val idleStatePayload = getIdleStatePayload(state)
        // The destination is stored before the move. handleMapMoveFinished then only records the
        // camera for SetDestinationMovingToDropoffSuggestionLocationState and returns to
        // SetDestinationState.
        mapActivityViewModel.setDestinationLocation(event.payload.serializableFavorite.latLng)
        return buildState(
            State.builder(SetDestinationMovingToDropoffSuggestionLocationState::class.java)
                .setPayload(idleStatePayload)
        )
    }

    override fun handlePoiSelected(
        state: State<*>,
        event: PoiSelectedEvent
    ): State<*> {
        val payload = getIdleStatePayload(state)
        val latLng = event.payload.latLng
        // Origin-side states approve the POI point and then run the shared origin click.
        // Destination-side states approve it as the destination. Any other state is returned
        // unchanged. The !! requires the event to hold a point in the first two cases.
        return if (state is OriginPoiMarkerSelectedState ||
            state is OriginOnMapPoiMarkerSelectedState ||
            state is SetOriginState
        ) {
            // For an idle state this is the same object as payload above.
            val idleStatePayload = getIdleStatePayload(state)
            mapActivityViewModel.approveOriginLocation(latLng!!.toViaLatLng())

            handleOriginClick(
                state,
                idleStatePayload,
                latLng.toGeoPoint(),
                SearchSource.MapHomeScreen,
                LocationSource2.Poi
            )
        } else if (state is DestinationPoiMarkerSelectedState ||
            state is DestinationOnMapPoiMarkerSelectedState ||
            state is SetDestinationState
        ) {
            mapActivityViewModel.approveDestinationLocation(latLng!!.toViaLatLng())
            val originSelection = mapActivityViewModel.originSelection
            // Destination picking continues only when the stored origin passes the loaded-area
            // test. Otherwise the origin editor opens.
            if (originSelection != null &&
                isLocationInServiceArea(originSelection.latLng.lat, originSelection.latLng.lng, true)
            ) {
                getStateMachine().buildState(State.builder(SetDestinationState::class.java).setPayload(payload))
            } else {
                getStateMachine().buildState(State.builder(EditOriginAddressState::class.java).setPayload(payload))
            }
        } else {
            state
        }
    }

    override fun handleClickPositiveWavConfirmation(state: State<*>, event: ClickPositiveWavConfirmationEvent): State<*> {
        val payload = getIdleStatePayload(state)
        // Reads the saved state without popping it, so the entry stays for the response, error or
        // cancel handler. The set-on-map cases are listed first because those classes also match
        // the plain SetDestinationState and SetOriginState. A null or unmatched saved state
        // selects the origin variant.
        val savedState = getStateMachine().getSavedPreviousStateByKey<State<*>>(
            "via.rider.statemachine.eventhandlers.IdleEventHandler.WAV_TOGGLE_SAVED_STATE_KEY"
        )
        return when (savedState) {
            is SetOnMapOriginState<*> -> 
                buildState(RequestingWavToggleInSetOnMapOriginState::class.java, payload)
            is SetOnMapDestinationState<*> -> 
                buildState(RequestingWavToggleInSetOnMapDestinationState::class.java, payload)
            is SetDestinationState<*> -> 
                buildState(RequestingWavToggleInDestinationState::class.java, payload)
            else -> 
                buildState(RequestingWavToggleInOriginState::class.java, payload)
        }
    }

    override fun handleResetOrigin(state: State<*>, event: ResetOriginEvent): State<*> {
        // Analytics is pushed and the stored origin cleared before origin picking is rebuilt with
        // both markers removed from the payload.
        RequestedPickupDropoffEvent.getOrCreate().pushToAnalyticsContext()
        mapActivityViewModel.clearOrigin()

        return getStateMachine()
            .buildState(State.builder(SetOriginState::class.java).setPayload(getIdleStatePayload(state).clearMarkers()))
    }

    override fun handleClickIdleChangePlusOneTypesDone(state: State<*>, event: ClickIdleChangePlusOneTypesDoneEvent): State<*> {
        val payload = getIdleStatePayload(state)
        // Both totals come from concessionPlusOneResponseManager and replace the counts the
        // payload held.
        repositoriesContainer.concessionPlusOneResponseManager.let { changePlusOneTypesResponseManager ->
            payload.passengersCount = changePlusOneTypesResponseManager.totalPassengerCount()
            payload.plusOneTypesItemsCount = changePlusOneTypesResponseManager.totalItemCount()
        }

        // Returns to the first step as set by destination-first.
        val returnToState = if (repositoriesContainer.settingsManager.isDestinationFirstEnabled) {
            SetDestinationState::class.java
        } else {
            SetOriginState::class.java
        }

        return getStateMachine().buildState(State.builder(returnToState).setPayload(payload))
    }

    override fun handleClickActivityBackButton(state: State<*>, event: ClickActivityBackButtonEvent): State<*> {
        return when (state) {
            is EditDestinationAddressState, is EditOriginAddressState -> {
                // The setting, not the open editor, decides the back target. With pickup first,
                // either editor goes to EditOriginAddressBackPressedState; with destination first,
                // either goes to EditDestinationAddressBackPressedState.
                if (!repositoriesContainer.settingsManager.isDestinationFirstEnabled) {
                    val editAddressStatePayload = getEditIdleAddressPayload(state)
                    getStateMachine().buildState(
                        State.builder(EditOriginAddressBackPressedState::class.java)
                            .setPayload(editAddressStatePayload)
                            .setReuseLastState(true)
                    )
                } else {
                    buildState(
                        EditDestinationAddressBackPressedState::class.java,
                        getIdleStatePayload(state),
                        false
                    )
                }
            }

            is SetOnMapDestinationState -> {
                // In destination pin mode the stored destination is cleared. The last destination
                // editor in history is then revived, with the map on the stored origin, or a new
                // editor is built when none exists.
                val savedEditDestinationAddressState = getStateMachine().getStateInHistoryByClassType(
                    EditDestinationAddressState::class.java
                )
                mapActivityViewModel.clearDestination()

                if (savedEditDestinationAddressState != null) {
                    val editAddressStatePayload = getEditIdleAddressPayload(savedEditDestinationAddressState)
                    mapActivityViewModel.originSelection?.latLng?.let {
                        updateMapLocation(editAddressStatePayload, it)
                    }

                    buildState(
                        savedEditDestinationAddressState.javaClass,
                        editAddressStatePayload,
                        false
                    )
                } else {
                    buildState(
                        EditDestinationAddressState::class.java,
                        true
                    )
                }
            }

            is SetOnMapOriginState -> {
                // In origin pin mode the stored origin is cleared, and back returns to the origin
                // editor.
                mapActivityViewModel.clearOrigin()
                buildState(
                    EditOriginAddressState::class.java,
                    true
                )
            }

            is IdlePublicTransportationLineDetailsInterface<*> -> {
                // Line details close through the same handler as their close button, which pops
                // the key handleClickShowLineDetails saved.
                handleClickCloseLineDetails(
                    state,
                    ClickCloseLineDetailsEvent()
                )
            }

            is IdlePublicTransportationTimetableInterface<*> -> {
                // Timetable and plain POI states dismiss through the POI dismiss handler, which
                // pops CLICK_MAP_MARKER_SAVED_STATE_KEY.
                handleClickDismissPoiSelectionAnimationFinished(
                    state,
                    ClickDismissPoiSelectionAnimationFinishedEvent()
                )
            }

            is IdleChangePlusOneTypesState -> {
                // Leaving the plus-one types screen always returns to origin picking, whatever
                // destination-first says.
                buildState(
                    SetOriginState::class.java,
                    getIdleStatePayload(state),
                    false
                )
            }

            is OriginPoiMarkerSelectedState,
            is DestinationPoiMarkerSelectedState -> {
                handleClickDismissPoiSelectionAnimationFinished(
                    state,
                    ClickDismissPoiSelectionAnimationFinishedEvent()
                )
            }

            is SetOnMapDestinationMovingToSuggestionLocationState -> {
                // Back during the move to a destination suggestion returns to destination picking.
                buildState(
                    SetDestinationState::class.java,
                    true
                )
            }

            else -> state
        }
    }

    // Eleven pairs, each pairing IdleState with one of the map move, back, payment, persona or
    // legacy reset events.
    override fun getHandledStateEventPairs(): List<StateEventPair> =
        Arrays.asList(
            StateEventPair(IdleState::class.java, MapMoveStartedEvent::class.java),
            StateEventPair(IdleState::class.java, MapMoveCanceledEvent::class.java),
            StateEventPair(IdleState::class.java, MapMoveFinishedEvent::class.java),
            StateEventPair(IdleState::class.java, ClickActivityBackButtonEvent::class.java),
            StateEventPair(IdleState::class.java, PaymentMethodClickedEvent::class.java),
            StateEventPair(IdleState::class.java, ProfileSwitcherClickedEvent::class.java),
            StateEventPair(IdleState::class.java, ChangePersonaRequestSent::class.java),
            StateEventPair(IdleState::class.java, ChangePersonaErrorEvent::class.java),
            StateEventPair(IdleState::class.java, PersonaChangeResponseEvent::class.java),
            StateEventPair(IdleState::class.java, LegacyResetDropoffEvent::class.java),
            StateEventPair(IdleState::class.java, LegacyResetPickupEvent::class.java),
        )

    override fun handleLegacyResetPickup(
            state: State<*>,
            event: LegacyResetPickupEvent,
    ): State<*> {
        // When the heartbeat reports BOARDED, the proposal flow data and both editors in history
        // are dropped first, so later history lookups find no editor.
        if (heartbeatInfoRepository.isInStatus(RideStatus.BOARDED)) {
            getProposalFlowHelperRepository().reset()
            stateMachine.removeStateFromHistoryByClassType(EditOriginAddressState::class.java)
            stateMachine.removeStateFromHistoryByClassType(EditDestinationAddressState::class.java)
        }
        return resetPickup(state, true)
    }

    override fun handleLegacyResetDropoff(
            state: State<*>,
            event: LegacyResetDropoffEvent,
    ): State<*> {
        if (heartbeatInfoRepository.isInStatus(RideStatus.BOARDED)) {
            getProposalFlowHelperRepository().reset()
            stateMachine.removeStateFromHistoryByClassType(EditOriginAddressState::class.java)
            stateMachine.removeStateFromHistoryByClassType(EditDestinationAddressState::class.java)
        }
        // A null or false event payload passes false, and only an explicit true passes true.
        return resetToIdle(state, event?.payload == true)
    }

    // Origin suggestions with details rebuild origin picking with a new state instance.
    override fun handleOriginSuggestionsWithDetails(
        state: State<*>,
        event: OriginSuggestionsWithDetailsEvent,
    ): State<*> =
        stateMachine.buildState(
            State.builder(SetOriginState::class.java)
                .setPayload(getIdleStatePayload(state))
                .setReuseLastState(false),
        )

    override fun handleClickIdleRemovePassenger(
        state: State<*>,
        event: ClickIdleRemovePassengerEvent,
    ): State<*> {
        val payload = getIdleStatePayload(state)
        // With plus-one types the passengers are edited on their own screen
        return if (repositoriesContainer.featureToggleRepository.isPlusOneTypesEnabled()) {
            stateMachine.buildState(
                State.builder(IdleChangePlusOneTypesState::class.java)
                    .setPayload(payload),
            )
        } else if (payload.passengersCount > 1) {
            val previousPassengersCount = payload.passengersCount
            val passengersCount = previousPassengersCount - 1
            payload.passengersCount = passengersCount
            trackPassengerCountChanged(passengersCount, previousPassengersCount)
            stateMachine.buildState(
                State.builder(state.javaClass)
                    .setPayload(payload)
                    .setReuseLastState(false),
            )
        } else {
            state
        }
    }

    override fun handlePickupDropoffBottomStateInit(
        state: State<*>,
        event: PickupDropoffBottomStateInitEvent,
    ): State<*> {
        val payload = getIdleStatePayload(state)
        // The sheet value is forced to 4 before the state is built.
        payload.bottomSheetState = 4
        val pickupFirst = !repositoriesContainer.settingsManager.isDestinationFirstEnabled
        val initPayload = event.payload
        // The zone flag is recomputed only when there is an init payload. With an init payload but
        // no location it becomes false.
        if (initPayload != null) {
            val location = initPayload.locationToAnimateTo
            payload.isInZone = location != null && isLocationInServiceArea(location.lat, location.lng)
        }
        // With a null class the origin or destination step is chosen from the setting, markers and
        // the destination suggestion are cleared, and listeners are notified through
        // forceNotifyListeners true.
        return buildIdleState(payload, pickupFirst, null, true)
    }

    override fun handleOriginAddressResponse(
        state: State<*>,
        event: OriginAddressResponseEvent,
    ): State<*> {
        val payload = getIdleStatePayload(state)
        val location = getCurrentMapLocation(payload)
        // The zone flag uses the fallback-area test on mapMain's position. It is false when no
        // position is held.
        payload.isInZone = location != null && isLocationInServiceArea(location.lat, location.lng)
        // Idle states are rebuilt with the updated flag. Other states rebuild with their own
        // payload and setReuseLastState(true), so the recomputed flag is not used for them.
        return if (state is IdleState<*>) {
            stateMachine.buildState(
                State.builder(state.javaClass)
                    .setPayload(payload)
                    .setReuseLastState(false),
            )
        } else {
            stateMachine.buildState(
                State.builder(state.javaClass)
                    .setPayload(state.payload)
                    .setReuseLastState(true),
            )
        }
    }

    override fun handleClickDismissPoiSelectionAnimationFinished(
        state: State<*>,
        event: ClickDismissPoiSelectionAnimationFinishedEvent,
    ): State<*> {
        // Restores the state that was saved when the map marker was clicked
        val savedState: State<*>? = stateMachine.popSavedPreviousStateByKey(CLICK_MAP_MARKER_SAVED_STATE_KEY)
        return if (savedState != null) {
            // A saved idle state is rebuilt with the current state's payload, so changes made
            // while the POI was selected carry back. Another payload type is rebuilt with true.
            // With nothing saved, the destination editor opens.
            if (savedState.payload is IdleStatePayload) {
                buildState(savedState.javaClass, getIdleStatePayload(state), false)
            } else {
                buildState(savedState.javaClass, true)
            }
        } else {
            buildState(EditDestinationAddressState::class.java, true)
        }
    }

    override fun handleOnActivePersonaChanged(
        state: State<*>,
        event: OnActivePersonaChangedEvent,
    ): State<*> {
        val payload = getIdleStatePayload(state)
        // The flag is set on the payload, and the same class is rebuilt so observers see the
        // persona change.
        payload.isActivePersonaChanged = true
        return buildState(state.javaClass, payload)
    }

    override fun handleClickDestinationAddressView(
        state: State<*>,
        event: ClickDestinationAddressViewEvent,
    ): State<*> =
        getStateMachine().buildState(
            State.builder(UpdatePermittedAreasInEditOriginAddressState::class.java)
                .setPayload(getEditIdleAddressPayload(state)),
        )

    override fun handleClickOriginAddressView(
        state: State<*>,
        event: ClickOriginAddressViewEvent,
    ): State<*> {
        // Builds the click-to-edit variant of the update-permitted-areas state, keeping editor
        // fields when the state is already an editor.
        return  getStateMachine().buildState(
            State.builder(UpdatePermittedAreasInClickToEditOriginAddressState::class.java)
                .setPayload(getEditIdleAddressPayload(state)),
        )
    }

    override fun handlePaymentMethodClicked(
            state: State<*>,
            event: PaymentMethodClickedEvent,
    ): State<*> =
        PaymentPersonaStateBuilder(
            stateMachine,
            state,
            getIdleStatePayload(state),
        ).onPaymentMethodClicked(event)

    override fun handleProfileSwitcherClicked(
            state: State<*>,
            event: ProfileSwitcherClickedEvent,
    ): State<*> =
            PaymentPersonaStateBuilder(
                    stateMachine,
                    state,
                    getIdleStatePayload(state),
            ).onProfileSwitcherClicked(event)

    override fun handleChangePersonaRequestSent(
            state: State<*>,
            event: ChangePersonaRequestSent,
    ): State<*> =
            PaymentPersonaStateBuilder(
                    stateMachine,
                    state,
                    getIdleStatePayload(state),
            ).onChangePersonaRequestSent(event)


    override fun handleChangePersonaError(
        state: State<*>,
        event: ChangePersonaErrorEvent
    ): State<*> {
        return PaymentPersonaStateBuilder(stateMachine, state, getIdleStatePayload(state))
            .onChangePersonaError(event)
    }

    override fun handleUpdatedPermittedAreasInEditOriginAddress(
        state: State<*>,
        event: UpdatedPermittedAreasInEditOriginAddressEvent
    ): State<*> {
        // The last destination editor in history is revived: keyboard open, bottom sheet, map
        // position and counts are copied into it from the current payload. That history object
        // itself is returned, without a new buildState.
        val stateInHistory = getStateMachine().getStateInHistoryByClassType(EditDestinationAddressState::class.java)
        val oldPayload = getIdleStatePayload(state)
        if (stateInHistory != null) {
            val oldEditIdleAddressStatePayload = stateInHistory.payload as EditIdleAddressStatePayload
            oldEditIdleAddressStatePayload.corePayload.isKeyboardOpen = true
            oldEditIdleAddressStatePayload.corePayload.bottomSheetState = oldPayload.bottomSheetState
            updateMapLocation(oldEditIdleAddressStatePayload, getCurrentMapLocation(oldPayload))
            oldEditIdleAddressStatePayload.passengersCount = oldPayload.passengersCount
            oldEditIdleAddressStatePayload.plusOneTypesItemsCount = oldPayload.plusOneTypesItemsCount
            return stateInHistory
        }
        // With no editor in history, a new destination editor starts from the current idle
        // payload.
        return getStateMachine().buildState(
            State.builder(EditDestinationAddressState::class.java).setPayload(
                EditIdleAddressStatePayload(oldPayload)
            )
        )
    }

    override fun handleDestinationAddressInputEdited(
        state: State<*>,
        event: DestinationAddressInputEditedEvent
    ): State<*> {
        val payload = getEditIdleAddressPayload(state)
        // The typed text goes onto the editor payload, and each edit moves to the destination
        // autocomplete request state.
        payload.destinationAddressInputText = event.payload

        return stateMachine.buildState(
            State.builder(RequestingDestinationAddressAutoCompleteState::class.java)
                .setPayload(payload).setReuseLastState(false)
        )
    }

    override fun handlePersonaChangeResponse(
        state: State<*>,
        event: PersonaChangeResponseEvent
    ): State<*> {
        return PaymentPersonaStateBuilder(stateMachine, state, getIdleStatePayload(state))
            .onPersonaChangeResponse(event)
    }

    override fun handleClickDestinationAddressBubbleView(
        state: State<*>,
        event: ClickDestinationAddressBubbleViewEvent
    ): State<*> {
        return handleClickDestinationAddressView(state, event)
    }

    override fun handleClickOriginOutOfZoneButton(
        state: State<*>,
        event: ClickOriginOutOfZoneButtonEvent
    ): State<*> {
        return buildEditOriginAddressState(state)
    }

    override fun handleClickMapMarkerAnimationCanceled(
        state: State<*>,
        event: ClickMapMarkerAnimationCanceledEvent
    ): State<*> {
        // The marker animation was cancelled, so the current class is rebuilt with
        // setReuseLastState(true) and no payload.
        return stateMachine.buildState(State.builder(state::class.java).setReuseLastState(true))
    }

    override fun handleIdlePlusOneTypesError(
        state: State<*>,
        event: IdlePlusOneTypesErrorEvent
    ): State<*> {
        // The current idle payload is kept and given an alert with the exception message.
        val payload = createErrorPayload(state, event)
        return stateMachine.buildState(
            State.builder(
                IdleChangePlusOneTypesErrorDialogState::class.java
            ).setPayload(payload)
        )
    }

    override fun handleDropoffSuggestionManualSelectionClick(
        state: State<*>,
        event: DropoffSuggestionManualSelectionClickEvent
    ): State<*> {
        val payload = getIdleStatePayload(state)

        // The destination is first set to the suggestion. It is then overwritten with the
        // polygon's bounding box center when a polygon with points is found.
        mapActivityViewModel.setDestinationLocation(event.payload.serializableFavorite.latLng)
        val polygon = serviceAreaUseCase.invoke(event.payload.serializableFavorite.latLng.polygonStyleLatLng)
        polygon?.latLngList?.let {
            val boundsBuilder = LatLngBounds.builder()
            it.forEach { latLng ->
                boundsBuilder.include(latLng)
            }
            val bounds = boundsBuilder.build()
            // LatLngBounds.center is the middle of the bounding box, not of the polygon's area.
            // For example, points (10, 20), (14, 20) and (10, 26) give latitudes 10 to 14 and
            // longitudes 20 to 26, so the center is (12, 23).
            val center = bounds.center

            // Recenter on the middle of the service polygon that contains the selected location
            mapActivityViewModel.setDestinationLocation(MapGeoUtils.latLngToViaLatLng(center))
        }

        return stateMachine.buildState(
            State.builder(SetDestinationMovingToDropoffSuggestionManualLocationState::class.java)
                .setPayload(payload)
        )
    }


    override fun handleClickSetOrigin(state: State<*>, event: ClickSetOriginEvent): State<*> {
        val payload = getIdleStatePayload(state)
        // The !! requires the event's map location to have a polygon-style point. The origin is
        // approved before handleOriginClick stores it as a map-pin pick.
        val originLoc = event.payload.currentMapLocation.polygonStyleLatLng!!
        mapActivityViewModel.approveOriginLocation(originLoc.toViaLatLng())
        return handleOriginClick(
            state,
            payload,
            originLoc,
            SearchSource.MapHomeScreen,
            LocationSource2.MapPin
        )
    }

    override fun handleClickSearchDestinationAddressView(
        state: State<*>,
        event: ClickSearchDestinationAddressViewEvent
    ): State<*> {
        // An out-of-zone idle state opens the origin editor instead of searching for a
        // destination.
        return if (isStateInZone(state)) {
            handleClickDestinationAddressView(state, ClickDestinationAddressViewEvent())
        } else {
            buildEditOriginAddressState(state)
        }
    }

    override fun handleResetDestination(state: State<*>, event: ResetDestinationEvent): State<*> {
        val payload = getIdleStatePayload(state)
        // analytics
        val requestedPickupDropoffEvent: RequestedPickupDropoffEvent = RequestedPickupDropoffEvent.getOrCreate()
        // Restarts the flow start time, so analytics measures from the moment the destination is
        // cleared.
        requestedPickupDropoffEvent.setFlowStartTs(System.currentTimeMillis())
        requestedPickupDropoffEvent.pushToAnalyticsContext()

        mapActivityViewModel.clearDestination()
        return stateMachine.buildState(State.builder(SetDestinationState::class.java).setPayload(payload))
    }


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
        val payload = (getIdleStatePayload(state) as HasAlertDialogPayload).apply {
            alertDialogPayload = AlertDialogPayload.Builder()
                .setMessageResId(R.string.please_enable_location)
                .setPositiveBtnResId(R.string.open_location_settings)
                .setNegativeBtnResId(R.string.cancel)
                .setCancelable(false)
                .build()
        }
        return stateMachine.buildState(State.builder(IdleEnableLocationServicesDialogState::class.java).setPayload(payload))
    }

    override fun handleClickDestinationWhitelistSelected(state: State<*>, event: ClickDestinationWhitelistSelectedEvent): State<*> {
        if (state is DefaultPrescheduleStepState) return state

        // The origin editor gets an idle payload here, not a new EditIdleAddressStatePayload
        // wrapper.
        return buildState(State.builder(EditOriginAddressState::class.java).setPayload(getIdleStatePayload(state)))
    }

    override fun handleDestinationSuggestionsWithDetails(state: State<*>, event: DestinationSuggestionsWithDetailsEvent): State<*> {
        // Destination suggestions with details rebuild destination picking with a new state
        // instance.
        return stateMachine.buildState(State.builder(SetDestinationState::class.java).setPayload(getIdleStatePayload(state)).setReuseLastState(false))
    }

    override fun handleClickOriginAddressBubbleView(state: State<*>, event: ClickOriginAddressBubbleViewEvent) = buildEditOriginAddressState(state)

    override fun handleCameraInZoneChanged(state: State<*>, event: CameraInZoneChangedEvent): State<*> {
        // InZone and OutOfZone clear the button text and set zone true or false. OutOfPermitted
        // keeps its button text and sets zone false. Any other payload leaves the state untouched.
        when {
            event.payload is InZone -> {
                val payload = getIdleStatePayload(state)
                    .setOutOfZoneText(null)
                    .setInZone(true)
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
        // Returns the state saved by handleClickRefreshEmailVerification and consumes the entry.
        return stateMachine.popSavedPreviousStateByKey(CLICK_REFRESH_MAIL_STATE_KEY)
    }

    override fun handleClickClearDestinationAddressInput(state: State<*>, event: ClickClearDestinationAddressInputEvent): State<*> {
        // Clears the destination text and resets paging to 0, so the next handleNewPoiPage goes to
        // page 1.
        val payload = getEditIdleAddressPayload(state).apply {
            destinationAddressInputText = ""
            poiPageIndex = 0
        }
        return stateMachine.buildState(State.builder(EditDestinationAddressState::class.java).setPayload(payload).setReuseLastState(false))
    }

    override fun handleClickSwapOriginAndDestination(state: State<*>, event: ClickSwapOriginAndDestinationEvent): State<*> {
        val payload = getEditIdleAddressPayload(state)
        // Swaps to the opposite editor: the origin editor goes to the destination editor, and any
        // other state to the origin editor.
        val toState = if (state is EditOriginAddressState) EditDestinationAddressState::class.java else EditOriginAddressState::class.java

        // The stored selections are swapped first. The payload's texts, suggestions and markers
        // are then swapped to match.
        mapActivityViewModel.swapSelections()

        // The origin fields are read before the apply block because it overwrites them first. For
        // example, origin text "A" and destination text "B" end up as origin "B" and destination
        // "A".
        val suggestion = payload.originAddressInputText
        val address = payload.selectedOriginSuggestion
        val marker = payload.getMarker(MarkerType.ORIGIN_MARKER)

        payload.apply {
            originAddressInputText = destinationAddressInputText
            destinationAddressInputText = suggestion
            selectedOriginSuggestion = selectedDestinationSuggestion
            selectedDestinationSuggestion = address
            setMarker(MarkerType.ORIGIN_MARKER, getMarker(MarkerType.DESTINATION_MARKER))
            setMarker(MarkerType.DESTINATION_MARKER, marker)
        }

        return stateMachine.buildState(State.builder(toState).setPayload(payload))
    }

    override fun handleMapMoveCanceled(state: State<*>, event: MapMoveCanceledEvent): State<*> {
        val location = ViaLatLng(event.payload.target.latitude, event.payload.target.longitude)
        var payload = getIdleStatePayload(state)

        // The camera target is stored for every state, even the ones returned unchanged below.
        updateMapLocation(payload, location)

        val targetState: Class<*>?
        when {
            // An after-proposal cancel opens the destination editor with a wrapped payload. The
            // ready-and-moving state and the three map-moving states return to the step set by
            // destination-first.
            state is SetDestinationAfterProposalState -> {
                targetState = EditDestinationAddressState::class.java
                payload = EditIdleAddressStatePayload(payload)
            }
            state.javaClass == DestinationMapReadyAndMovingState::class.java -> {
                targetState = if (repositoriesContainer.settingsManager.isDestinationFirstEnabled) SetDestinationState::class.java else SetOriginState::class.java
            }
            ObjectUtils.isInstanceOfAny(state, SetOriginMapMovingState::class.java, MovingToPreviousOriginLocationState::class.java, SetDestinationMapMovingState::class.java) -> {
                targetState = if (repositoriesContainer.settingsManager.isDestinationFirstEnabled) SetDestinationState::class.java else SetOriginState::class.java
            }
            else -> return state
        }

        return stateMachine.buildState(State.builder(targetState).setReuseLastState(false).setPayload(payload))
    }


    override fun handleClickCloseLineDetails(
        state: State<*>,
        event: ClickCloseLineDetailsEvent,
    ): State<*> {
        // Pops the state that handleClickShowLineDetails saved under the same literal and rebuilds
        // its class with true. With nothing saved, the step set by destination-first is built
        // through buildIdleState, which clears markers and the destination suggestion.
        return stateMachine.popSavedPreviousStateByKey<State<*>>(
            "via.rider.statemachine.eventhandlers.IdleEventHandler.PUBLIC_TRANSPORTATION_TIMETABLE_STATE_KEY"
        )?.let {
            buildState(it::class.java, true)!!
        } ?: run {
            buildIdleState(getIdleStatePayload(state), !repositoriesContainer.settingsManager.isDestinationFirstEnabled, null, false)
        }
    }

    override fun handleBookingMigrationFallback(
        state: State<*>,
        event: UnitPayloadEvent,
    ): State<*> {
        // Only the core payload is carried over. The new IdleStatePayload starts without the idle
        // fields of the current state.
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
        val destinationLatLng = ViaLatLng(
            (event.payload as CameraPosition).target.latitude,
            (event.payload as CameraPosition).target.longitude
        )

        // For an idle state this is the state's own payload, so zoom and map position set here are
        // still present in the payload fetched again for SetDestinationState.
        with(getIdleStatePayload(state)) {
            updateMapLocation(this, destinationLatLng)
            cameraZoomLevel = (event.payload as CameraPosition).zoom

            // The destination is stored before the polygon check, so both outcomes see the camera
            // target as the destination.
            mapActivityViewModel.setDestinationLocation(destinationLatLng)
            if (serviceAreaUseCase(destinationLatLng.polygonStyleLatLng) != null) {
                // A polygon was resolved for the location: the current state is kept
                mapActivityViewModel.setDestinationLocation(destinationLatLng)
                return state
            } else {
                return stateMachine.buildState(
                    State
                        .builder(SetDestinationState::class.java)
                        .setPayload(getIdleStatePayload(state))
                )!!
            }
        }
    }

    override fun handlePickupDropoffBottomStateChanged(
        state: State<*>,
        event: PickupDropoffBottomStateChangedEvent,
    ): State<*> {
        var targetState: State<*>? = null
        var targetStateClass = state::class.java
        var payload: IdleStatePayload = getIdleStatePayload(state)

        // Prescheduling and proposal states ignore bottom sheet changes.
        if (state is PrescheduleState || state is ProposalState) {
            // Noop in these states
            return state
        } else {
            // An unchanged sheet value rebuilds the same class with the state's own payload. For
            // example, a stored 3 and an event 3 change nothing else.
            if (payload.corePayload.bottomSheetState == event.payload?.toInt()) {
                targetState = stateMachine.buildState(
                    State.builder(targetStateClass).setPayload(state.payload)
                )
            } else {
                // The new value is stored before the isBottomSheetDragging and
                // isBottomSheetCollapsed checks below.
                payload.bottomSheetState = event.payload
                // While dragging, the class stays the same. Editors swap to their edit payload so
                // their typed fields are kept.
                if (payload.isBottomSheetDragging) {
                    if (state is EditIdleAddressStateInterface<*>) {
                        payload = getEditIdleAddressPayload(state)
                    }

                    targetState = stateMachine.buildState(
                        State
                            .builder(targetStateClass)
                            .setPayload(payload)
                    )
                } else {
                    val isPickupFirst =
                        !repositoriesContainer.settingsManager.isDestinationFirstEnabled

                    // On collapse, pin modes stay as they are. Other states return to the first
                    // step, and without a stored origin that step is
                    // SetOriginLastKnownLocationState.
                    if (payload.isBottomSheetCollapsed) {
                        when (state) {
                            is SetOnMapInterface<*> -> {
                                targetState = stateMachine.buildState(
                                    State
                                        .builder(targetStateClass)
                                        .setPayload(payload)
                                )
                            }

                            else -> {
                                // Without an origin selection the city center becomes the origin
                                if (mapActivityViewModel.originSelection == null) {
                                    // With no origin, the city center becomes the origin, the
                                    // destination is cleared and both editors are removed from
                                    // history. Editors opened later then start without the old
                                    // typed text.
                                    mapActivityViewModel.setOriginLocation(
                                        cityCenterLatLng,
                                        source = SearchSource.NotAvailable,
                                        locationType = LocationSource2.NotAvailable
                                    )
                                    mapActivityViewModel.clearDestination()

                                    stateMachine.removeStateFromHistoryByClassType(
                                        EditOriginAddressState::class.java,
                                    )
                                    stateMachine.removeStateFromHistoryByClassType(
                                        EditDestinationAddressState::class.java,
                                    )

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
                        // On expand, pin modes stay. Other states open an editor whose typed text
                        // is kept from history.
                        if (state is SetOnMapInterface<*>) {
                            targetState = stateMachine.buildState(
                                State
                                    .builder(targetStateClass)
                                    .setPayload(payload)
                            )
                        } else {
                            // Recreate the payload from the state
                            payload = getEditIdleAddressPayload(state)
                            val corePayload = payload.corePayload
                            val isInZone = payload.isInZone

                            // Editors keep their class. Otherwise pickup first or out of zone
                            // leads to the origin editor, and destination first in zone leads to
                            // the destination editor. For example, SetDestinationState out of zone
                            // opens EditOriginAddressState.
                            val targetEditAddressStateClass =
                                if (state is EditOriginAddressState || state is EditDestinationAddressState) {
                                    state::class.java
                                } else if (isPickupFirst || isInZone.not()) {
                                    EditOriginAddressState::class.java
                                } else {
                                    EditDestinationAddressState::class.java
                                }

                            // A history editor's payload is revived with the current core payload
                            // swapped in, so its typed text stays while shared state is current.
                            val targetEditAddressState =
                                stateMachine.getStateInHistoryByClassType(targetEditAddressStateClass)
                                        as EditIdleAddressStateInterface<*>?

                            targetEditAddressState?.let {
                                payload = (it.statePayload as EditIdleAddressStatePayload).apply {
                                    this.corePayload = corePayload
                                }
                            }

                            // The sheet value and zone flag are set after the swap, so a revived
                            // payload does not keep its old values.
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

        // Every path that does not return early assigns targetState, so the !! does not throw
        // here.
        return targetState!!
    }

    override fun handleBookingMigration(state: State<*>, event: RideBookingEvent): State<*> {
        return stateMachine
            .buildState(
                State
                    .builder(RequestingValidatePrescheduledRideState::class.java)
                    .setPayload(
                        RequestingValidatePrescheduledRideStatePayload(
                            proposalStatePayload = ProposalStatePayload(
                                getCorePayloadFromState(state)?.apply {
                                    // Both counts default to 1 when passengersSelection is null.
                                    // For example, no selection gives 1 passenger and 1 item. The
                                    // core payload is changed in place, and a null core skips this
                                    // block.
                                    passengersCount = event
                                        .payload
                                        .passengersSelection?.totalPassengerCount ?: 1
                                    plusOneTypesItemsCount = event
                                        .payload
                                        .passengersSelection?.totalLuggageCount ?: 1
                                }
                            ),
                            rideSchedule = RideScheduleRepository.getInstance().rideSchedule,
                            selectedTimeslotMethod = getProposalFlowHelperRepository().selectedTimeslotMethod,
                        )
                    )
            )
    }

    override fun handleClickManualSelectionDestinationListDialogCloseButton(
        state: State<*>,
        event: ClickManualSelectionDestinationListDialogCloseButtonEvent,
    ): State<*> {
        // Pops either the manual-selection or the map-marker return point (see
        // popSavedPreviousState).
        val prevState = popSavedPreviousState()

        return prevState?.let {
            buildState(
                State
                    .builder(it::class.java)
                    .setPayload(
                        it.payload.also { previousPayload ->
                            if (previousPayload is IdleStatePayload) {
                                // The destination is cleared only when the popped state holds an
                                // IdleStatePayload, and its payload object is passed on as it is.
                                mapActivityViewModel.clearDestination()
                            }
                        }
                    )
                    .setReuseLastState(true)
            )!!
        } ?: run {
            // With nothing saved, destination picking is rebuilt with the current idle payload.
            buildState(
                State
                    .builder(SetDestinationState::class.java)
                    .setPayload(getIdleStatePayload(state))
            )!!
        }
    }

    override fun handleClickIdleAddPassenger(
        state: State<*>,
        event: ClickIdleAddPassengerEvent
    ): State<*> {
        var newState: State<*>
        val payload = getIdleStatePayload(state)
        // With plus-one types on, adding a passenger opens that screen and the count is not
        // changed here.
        if (repositoriesContainer.featureToggleRepository.isPlusOneTypesEnabled) {
            newState = stateMachine.buildState(
                State.builder(IdleChangePlusOneTypesState::class.java).setPayload(payload)
            )
        } else {
            val passengersCount = payload.passengersCount
            // The count must stay below maxAllowedPassengersCount to grow. For example, with a
            // maximum of 4, a count of 3 becomes 4 and is tracked, while 4 stays and the state is
            // returned unchanged.
            if (passengersCount < repositoriesContainer.featureToggleRepository.maxAllowedPassengersCount) {
                val newPassengersCount = passengersCount + 1
                payload.passengersCount = newPassengersCount
                trackPassengerCountChanged(newPassengersCount, passengersCount)
                newState = stateMachine.buildState(
                    State.builder(state.javaClass).setPayload(payload).setReuseLastState(false)
                )
            } else {
                newState = state
            }
        }
        return newState
    }

    override fun handleKeyboardVisibilityChange(
        state: State<*>,
        event: KeyboardVisibilityChangeEvent
    ): State<*> {
        val keyboardOpen = event.payload
        val payload = state.payload
        // Only idle and proposal payloads carry the flag. Others pass through unchanged, but the
        // !! still throws on a null event payload.
        val basePayload = if (payload is IdleStatePayload) {
            payload.corePayload
        } else if (payload is ProposalStatePayload) {
            payload.corePayload
        } else {
            null
        }
        basePayload?.isKeyboardOpen = keyboardOpen!!
        // The same class is rebuilt with the same payload object in every case.
        return buildState(state.javaClass, payload)
    }

    override fun handleMapMoveStarted(state: State<*>, event: MapMoveStartedEvent): State<*> {
        // Editing states keep the current state while the map moves
        var newState: State<*> = state
        val location = ViaLatLng(
            event.payload.target.latitude,
            event.payload.target.longitude
        )
        val payload = getIdleStatePayload(state)
        updateMapLocation(payload, location)
        // The waiting state is rebuilt with the new target. The nested checks below send
        // SetOriginState and origin place-details to SetOriginMapMovingState, destination step and
        // place-details to SetDestinationMapMovingState, and pin states to their map-moving
        // states.
        if (ObjectUtils.isInstanceOfAny(state, WaitingForMapMovingToPreviousOriginLocationState::class.java)) {
            newState = stateMachine.buildState(
                State.builder(WaitingForMapMovingToPreviousOriginLocationState::class.java)
                    .setReuseLastState(false).setPayload(payload)
            )
        } else if (state.javaClass != EditOriginAddressState::class.java) {
            if (state.javaClass != SetOriginState::class.java && state.javaClass != RequestingOriginAddressPlaceDetailsState::class.java) {
                if (state.javaClass != EditDestinationAddressState::class.java) {
                    if (state.javaClass == SetDestinationState::class.java || state.javaClass == RequestingDestinationAddressPlaceDetailsState::class.java) {
                        newState = stateMachine.buildState(
                            State.builder(SetDestinationMapMovingState::class.java)
                                .setReuseLastState(false).setPayload(payload)
                        )
                    } else if (state.javaClass == SetOnMapDestinationState::class.java || state.javaClass == SetOnMapDestinationAfterOriginSetState::class.java) {
                        newState = stateMachine.buildState(
                            State.builder(SetOnMapDestinationMapMovingState::class.java)
                                .setReuseLastState(false).setPayload(payload)
                        )
                    } else if (state.javaClass == SetOnMapOriginState::class.java || state.javaClass == SetOnMapOriginAfterDestinationSetState::class.java) {
                        newState = stateMachine.buildState(
                            State.builder(SetOnMapOriginMapMovingState::class.java)
                                .setReuseLastState(false).setPayload(payload)
                        )
                    } else {
                        // Any other state that is not an editor takes the machine's current state.
                        newState = stateMachine.getState()
                    }
                }
            } else {
                newState = stateMachine.buildState(
                    State.builder(SetOriginMapMovingState::class.java).setReuseLastState(false)
                        .setPayload(payload)
                )
            }
        }
        return newState
    }

    override fun handleClickDismissPoiSelectionAnimationCanceled(
        state: State<*>,
        event: ClickDismissPoiSelectionAnimationCanceledEvent
    ): State<*> {
        // The dismiss animation was cancelled, so the current class is rebuilt with
        // setReuseLastState(true) and no payload.
        return stateMachine.buildState(
            State.builder(state.javaClass).setReuseLastState(true)
        )
    }

    override fun handleRefreshViewModelsFromLegacy(
        state: State<*>,
        event: RefreshViewModelsFromLegacyEvent
    ): State<*> {
        // Rebuilds the same class with the same payload through buildState with true.
        return buildState(state.javaClass, state.payload, true)
    }

    companion object {
        /**
         * Used for the ignored ClickSetDestinationEvent message and the warning in
         * getIdleStatePayload.
         */
        private val logger = ViaLogger.getLogger(IdleEventHandler::class.java)

        /**
         * Several methods above spell this key and CLICK_MAP_MARKER_SAVED_STATE_KEY out as
         * literals. Those literals are the same strings, so saves and pops under either form
         * match.
         */
        const val CLICK_MANUAL_SELECTION_SAVED_STATE_KEY = "via.rider.statemachine.eventhandlers.IdleEventHandler.CLICK_MANUAL_SELECTION_SAVED_STATE_KEY"

        const val CLICK_MAP_MARKER_SAVED_STATE_KEY = "via.rider.statemachine.eventhandlers.IdleEventHandler.CLICK_MAP_MARKER_SAVED_STATE_KEY"

        private const val WAV_TOGGLE_SAVED_STATE_KEY =
            "via.rider.statemachine.eventhandlers.IdleEventHandler.WAV_TOGGLE_SAVED_STATE_KEY"

        private const val PROPOSAL_DEEPLINK_RECEIVED_STATE_KEY =
            "via.rider.statemachine.eventhandlers.IdleEventHandler.PROPOSAL_DEEPLINK_RECEIVED_STATE_KEY"

        private const val CLICK_REFRESH_MAIL_STATE_KEY = "via.rider.statemachine.eventhandlers.IdleEventHandler.CLICK_REFRESH_MAIL_STATE_KEY"

        /**
         * Handlers in this class that set zoom 17 with a literal (17f or 17.0f) use the same value
         * as this constant.
         */
        private const val CLICK_TO_MOVE_MAP_INTO_DETAILED_ZOOM_LEVEL = 17f

        /**
         * Only the first branch returns the state's own payload object, so edits made by callers
         * also change the current state's payload. The other two branches return new objects,
         * which the current state does not see.
         */
        fun getIdleStatePayload(state: State<*>): IdleStatePayload {
            return when {
                // This branch must stay first. An IdleState's own IdleStatePayload is returned as
                // it is, keeping all its idle-specific fields. If the core-wrapping branch ran
                // first and the payload also implemented PayloadProvider, those fields would be
                // lost in a freshly built payload.
                state is IdleState && state.payload is IdleStatePayload -> {
                    state.payload as IdleStatePayload
                }

                state.payload is PayloadProvider -> {
                    val payloadProviderState: PayloadProvider = state.payload as PayloadProvider
                    IdleStatePayload(payloadProviderState.getCorePayload())
                }

                else -> {
                    // This is reached when the payload is neither an IdleStatePayload on an
                    // IdleState nor an PayloadProvider, and that includes a null payload. A
                    // warning is logged, but callers still get a usable object.
                    logger.warning("getIdleStatePayload() state was not BaseIdleState")
                    IdleStatePayload(CorePayload())
                }
            }
        }

        fun createErrorPayload(
            state: State<*>,
            event: Event<out Exception>,
        ): IdleStatePayload {
            // Adds the alert to whatever getIdleStatePayload returns, which for an idle state is
            // that state's own payload. A null exception payload gives a null message.
            return getIdleStatePayload(state).apply {
                alertDialogPayload = AlertDialogPayload.Builder()
                    .setMessage(event.payload?.message)
                    .build()
            }
        }
    }
}
