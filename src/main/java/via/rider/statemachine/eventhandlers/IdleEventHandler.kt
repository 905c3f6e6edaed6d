package via.rider.statemachine.eventhandlers

import androidx.annotation.VisibleForTesting
import ridewithvia.mts.maricopamet.R
import via.rider.AppEntryPoint
import via.rider.ViaRiderApplication
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.common.drawer.di.DrawerRouterProvider
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.map.main.LatLngStateHolder
import via.rider.features.service_area.usecase.IsRoutePermittedUseCase
import via.rider.features.service_area.usecase.LocationServicePolygonResolver
import via.rider.features.service_area.usecase.UpdatePolygonBlockerByOriginLocationUseCase
import via.rider.features.service_area.viewmodel.PolygonsViewModelState
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.entity.ride.RideStatus
import via.rider.infra.logging.ViaLogger
import via.rider.interfaces.PayloadProvider
import via.rider.model.MarkerType
import via.rider.model.ProposalDeeplinkWrapper
import via.rider.model.RequestedPickupDropoffEvent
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
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.interfaces.EditIdleAddressStateInterface
import via.rider.statemachine.states.loading.MapLoadingWithDeeplinkState
import via.rider.statemachine.states.proposal.ProcessingProposalDeeplinkState
import via.rider.features.booking_flow.usecases.statemachine.migration.RideBookingEvent
import via.rider.features.booking_flow.usecases.statemachine.migration.UnitPayloadEvent
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.smvvm.payload.AlertDialogPayload
import via.smvvm.payload.HasAlertDialogPayload
import via.statemachine.State
import via.statemachine.StateMachine
import via.statemachine.annotations.AutoEventHandler

/**
 * Event classes in this list are the ones declared for this handler; a new event type needs an
 * entry here as well as handling code.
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
 * Marked for testing with PRIVATE otherwise, so lint flags calls to this constructor from outside
 * tests.
 */
class IdleEventHandler @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE) constructor(
    stateMachine: StateMachine,
    mGetManualSelectionPolygonByLocationUseCase: LocationServicePolygonResolver,
    mPolygonsUpdateDelegate: PolygonsViewModelState,
    mUpdatePolygonBlockerByOriginLocation: UpdatePolygonBlockerByOriginLocationUseCase,
    heartbeatInfoRepository: HeartBeatManager,
    originDestinationUserSelectionRepository: UserLocationSelectionManager,
    isRoutePermittedUseCase: IsRoutePermittedUseCase,
) : IdleStateEventHandler(stateMachine),  RiderStateEventHandler {
    private val serviceAreaUseCase = mGetManualSelectionPolygonByLocationUseCase
    private val polygonsUpdateDelegate = mPolygonsUpdateDelegate
    internal val updatePolygonBlockerByOriginLocationUseCase = mUpdatePolygonBlockerByOriginLocation
    private val heartbeatInfoRepository: HeartBeatManager = heartbeatInfoRepository
    private val mapActivityViewModel = originDestinationUserSelectionRepository
    internal val isRoutePermittedUseCase = isRoutePermittedUseCase

    // Resolved lazily, so the repository is only obtained on first access through
    // getProposalFlowHelperRepository(), not while the handler is constructed.
    private val handlerDependency by lazy(IdleEventHandlerProposalFlowHelperRepositoryClosure2)

    // Pushes the shared RequestedPickupDropoffEvent instance, so the values it carries are the
    // ones set on that instance when this is called.
    private fun pushPickupDropoffEventToAnalytics() {
        RequestedPickupDropoffEvent.getInstance().pushToAnalyticsContext()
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
            SetOriginState::class.java
        } else {
            SetDestinationState::class.java
        }

        // Remove markers for origin and destination from the payload
        idleStatePayload.removeMarker(MarkerType.ORIGIN_MARKER)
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

    // Returns null both for a null payload and for a payload that does not implement
    // PayloadProvider.
    private fun getCorePayloadFromState(state: State<*>): CorePayload? {
        val payload = state.payload
        return if (payload is PayloadProvider) {
            (payload as PayloadProvider).corePayload
        } else {
            null
        }
    }

    // Reads the current map location; the given payload is not consulted.
    private fun getCurrentMapLocation2(idleStatePayload: IdleStatePayload): ViaLatLng {
        // The non-null cast throws if the holder's value is null or is not a ViaLatLng.
        return mapMain.getLatLng().value as ViaLatLng
    }

    private fun getEditIdleAddressPayload(state: State<*>): EditIdleAddressStatePayload {
        val payload: EditIdleAddressStatePayload
        // The existing payload is reused only when the state implements
        // EditIdleAddressStateInterface and actually holds an EditIdleAddressStatePayload. In
        // every other case a new wrapper is built around the idle payload, so edits to it do not
        // reach the state's original payload.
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

    private fun handleProposalDeeplink(
        proposalDeeplink: ProposalDeeplinkWrapper,
        state: State<*>,
        statePayload: Any?
    ): State<*> {
        // Assigned on every path that falls through to the error handling below. The branch that
        // starts deeplink processing returns early and never sets it.
        val messageResId: Int
        // An invalid link always produces the wrong-link message, whatever the ride status is.
        if (proposalDeeplink.isValid()) {
            val status = heartbeatInfoRepository.getRideStatus()
            // Only an active pickup or dropoff blocks a valid deeplink. Any other status,
            // including none, moves on to proposal processing.
            when (status) {
                RideStatus.RIDE_STATUS_PICKUP -> {
                    messageResId = R.string.deeplinking_already_in_pickup_msg
                }

                RideStatus.RIDE_STATUS_DROPOFF -> {
                    messageResId = R.string.deeplinking_already_in_ride_msg
                }

                else -> {
                    // The caller's payload is reused when it already is an IdleStatePayload, so
                    // the deeplink is attached to that same object; otherwise a payload is derived
                    // from the state.
                    val payload = if (statePayload is IdleStatePayload) {
                        statePayload
                    } else {
                        getIdleStatePayload(state)
                    }
                    return buildState(
                        ProcessingProposalDeeplinkState::class.java,
                        payload.setProposalDeeplink(proposalDeeplink)
                    )
                }
            }
        } else {
            messageResId = R.string.deeplinking_wrong_link_msg
        }

        // Falls back to the state's own payload when none was passed; this can still be null if
        // both are null.
        val resolvedPayload = statePayload ?: state.statePayload

        // Show the error message through the payload's alert dialog
        if (statePayload is HasAlertDialogPayload) {
            // The message is only shown when the passed payload can carry an alert dialog. With a
            // null or other payload, the state is rebuilt without any message.
            statePayload.setAlertDialogPayload(
                AlertDialogPayload.Builder()
                    .setMessageResId(messageResId)
                    .build()
            )
        }

        // While the map is still loading with a deeplink, the earlier address-setting state is
        // restored instead of rebuilding the loading state.
        return if (state is MapLoadingWithDeeplinkState) {
            restoreSetAddressState(state)
        } else {
            // Rebuilds the same state class with the resolved payload; the !! throws if the state
            // machine returns null.
            stateMachine.buildState(
                State.builder(state.javaClass)
                    .setPayload(resolvedPayload)
            )!!
        }

    }

    private fun getProposalFlowHelperRepository(): ProposalFlowHelperRepository {
        return handlerDependency
    }

    // The manual-selection key is tried first. The map-marker key is only popped when no
    // manual-selection state was saved, so if both were saved, the map-marker entry stays in the
    // state machine.
    private fun popSavedPreviousState(): State<*>? {
        return stateMachine.popSavedPreviousStateByKey("via.rider.statemachine.eventhandlers.IdleEventHandler.CLICK_MANUAL_SELECTION_SAVED_STATE_KEY")
            ?: stateMachine.popSavedPreviousStateByKey("via.rider.statemachine.eventhandlers.IdleEventHandler.CLICK_MAP_MARKER_SAVED_STATE_KEY")
    }

    companion object {
        private val logger = ViaLogger.getLogger(IdleEventHandler::class.java)

    }
    // Both this and mapMain are read from application-wide singletons when the handler is
    // constructed, so those singletons must already exist by then.
    private val drawerRouter: DrawerRouter = DrawerRouterProvider.getDrawerRouter(ViaRiderApplication.getInstance())
    private val mapMain: LatLngStateHolder = AppEntryPoint.getInstance().getMapMainDependencies()
}
