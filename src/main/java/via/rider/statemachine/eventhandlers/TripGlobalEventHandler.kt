/*
 * Returns the next state for app-wide trip events. Auth errors lead to AuthErrorState. Any of the
 * three rating-screen outcomes resets the booking flow to destination selection. Help-support
 * visibility is written into the core payload, and the same state is rebuilt. A proposal deeplink
 * either re-shows the current state with a message saying a proposal or ride is already in
 * progress, or it loads pickup, drop-off and schedule before entering prescheduled-ride
 * validation. Ride status comes from the heartbeat repository and map selections go through
 * UserLocationSelectionManager; both are taken from the app entry point when the handler is
 * constructed.
 */
package via.rider.statemachine.eventhandlers

import java.util.Date
import java.util.concurrent.TimeUnit
import ridewithvia.mts.maricopamet.R
import via.rider.AppEntryPoint
import via.rider.ViaRiderApplication
import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.components.tracking.BookingFlowTracker
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.entity.ride.recurring.RecurringType
import via.rider.infra.logging.ViaLogger
import via.rider.interfaces.PayloadProvider
import via.rider.model.AddressEntity
import via.rider.model.LocationSource2
import via.rider.model.MarkerType
import via.rider.model.ProposalDeeplinkWrapper
import via.rider.model.SearchSource
import via.rider.statemachine.events.AuthErrorEvent
import via.rider.statemachine.events.feedback.OnRateRideCancelledEvent
import via.rider.statemachine.events.feedback.OnRateRideDismissedEvent
import via.rider.statemachine.events.feedback.OnRateRideSubmittedEvent
import via.rider.statemachine.events.idle.HelpSupportVisibilityChangeEvent
import via.rider.statemachine.events.idle.ProposalDeeplinkResetOriginErrorOkBtnEvent
import via.rider.statemachine.events.proposal.ProposalDeeplinkIsReadyEvent
import via.rider.statemachine.payload.ProposalStatePayload
import via.rider.statemachine.payload.RequestingValidatePrescheduledRideStatePayload
import via.rider.statemachine.states.AuthErrorState
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.statemachine.states.proposal.preschedule.RequestingValidatePrescheduledRideState
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.smvvm.payload.AlertDialogPayload
import via.smvvm.payload.HasAlertDialogPayload
import via.statemachine.State
import via.statemachine.StateMachine
import via.statemachine.annotations.AutoEventHandler

/**
 * Class handling all global events:
 *
 * [AuthErrorEvent]
 * [ProposalDeeplinkIsReadyEvent]
 * [ProposalDeeplinkResetOriginErrorOkBtnEvent]
 * [HelpSupportVisibilityChangeEvent]
 */
@AutoEventHandler(
    events =
    [
        AuthErrorEvent::class,
        ProposalDeeplinkIsReadyEvent::class,
        ProposalDeeplinkResetOriginErrorOkBtnEvent::class,
        HelpSupportVisibilityChangeEvent::class,
        OnRateRideCancelledEvent::class,
        OnRateRideDismissedEvent::class,
        OnRateRideSubmittedEvent::class])
/**
 * buildState, cityCenterLatLng, repositoriesContainer, getPayloadForResetPickup and
 * restoreSetAddressState are used here without being declared in this class, so they come from the
 * supertypes.
 */
class TripGlobalEventHandler
/**
 * Default constructor of the class.
 * @param stateMachine - the state machine instance.
 */
(stateMachine: StateMachine) :
    IdleStateEventHandler(stateMachine), RideEventHandler {

    private val rideStatusTracker: HeartBeatManager
    private val mapViewModel: UserLocationSelectionManager
    // Both fields are assigned once here, so the entry point must already provide them when the
    // state machine creates this handler.
    init {
        val applicationComponent = AppEntryPoint.getInstance()
        rideStatusTracker = applicationComponent.heartBeatRepository
        mapViewModel = applicationComponent.getMapActivityStateHolder()
    }

    // Shared by all three rating handlers. It takes a reset-pickup payload for the current state,
    // moves the map origin to the city centre as a home-screen search, and builds
    // SetDestinationState with that payload.
    private fun resetToSetDestination(state: State<*>):State<*> {
        val payload = getPayloadForResetPickup(state, true)
        mapViewModel.setOriginLocation(cityCenterLatLng, SearchSource.MapHomeScreen)
        return buildState(SetDestinationState::class.java, payload, false)
    }

    override fun handleOnRateRideSubmitted(
        state: State<*>,
        e: OnRateRideSubmittedEvent
    ): State<*> {
        // Resets the proposal helper and drops both edit-address states from history before the
        // reset. This keeps back navigation from returning to an address editor from the finished
        // trip.
        proposalFlowHelperRepository.reset()
        stateMachine.removeStateFromHistoryByClassType(EditOriginAddressState::class.java)
        stateMachine.removeStateFromHistoryByClassType(EditDestinationAddressState::class.java)
        return resetToSetDestination(state)
    }

    override fun handleHelpSupportVisibilityChange(
        state: State<*>,
        e: HelpSupportVisibilityChangeEvent
    ): State<*> {
        val payload = state.payload
        // Only a PayloadProvider carries the core help-support flag. Any other payload is passed
        // through untouched, and the same state class is rebuilt with it.
        if (payload is PayloadProvider) {
            val corePayload = payload.getCorePayload()
            // The event payload must be a Boolean; a null payload throws here.
            corePayload.setIsHelpSupportActionsVisible((e.payload as Boolean?)!!)
        }

        return stateMachine.buildState(State.builder(state.javaClass).setPayload(payload))
    }

    override fun handleProposalDeeplinkIsReady(
        state: State<*>,
        e: ProposalDeeplinkIsReadyEvent
    ): State<*> {
        // The checks run in order: being in ProposalState wins over an ACCEPTED ride, and ACCEPTED
        // wins over BOARDED. Any of these three only picks a message and keeps the current state.
        val message: Int
        if (state is ProposalState) {
            message = R.string.deeplinking_already_in_proposal_msg
        } else if (rideStatusTracker.isInStatus(RideStatus.ACCEPTED)) {
            message = R.string.deeplinking_already_in_pickup_msg
        } else if (rideStatusTracker.isInStatus(RideStatus.BOARDED)) {
            message = R.string.deeplinking_already_in_ride_msg
        } else {
            val proposalPayload = ProposalEventHandler.createProposalPayload(state, stateMachine)
            val deeplink = e.payload
            val featureToggleRepository = repositoriesContainer.featureToggleRepository
            val allowPreschedulingRides = featureToggleRepository.allowPreschedulingRides()
            val shouldBlockOnDemandBooking = featureToggleRepository.shouldBlockOnDemandBooking()
            val prebookingRequestedTime = deeplink.prebookingRequestedTime
            val hasRequestedTime = prebookingRequestedTime != null && prebookingRequestedTime > 0
            // Prescheduling runs only when it is allowed and either the deeplink has a positive
            // time or on-demand booking is blocked. Example: allowed, time null and blocking on
            // leads to validation. Allowed, time 0 and blocking off logs and restores the address
            // state.
            if (allowPreschedulingRides && (hasRequestedTime || shouldBlockOnDemandBooking)) {
                // The map and markers must be filled before the validation payload is built,
                // because the proposal payload passed on is the one modified here.
                applyDeeplinkToProposalPayload(deeplink,proposalPayload)
                return buildPrescheduleValidateState(deeplink,proposalPayload)

            } else {
                logger.info(
                    "Invalid scenario. do not request proposal. " +
                            "allowPreschedulingRides: $allowPreschedulingRides, " +
                            "shouldBlockOnDemandBooking: $shouldBlockOnDemandBooking"
                )
                // This branch returns without setting message, so the alert code below runs only
                // for the three in-progress cases.
                return restoreSetAddressState(state)
            }
        }
        // When the state payload cannot hold an alert, null is passed as the payload, and the same
        // state class is rebuilt with no message.
        val payload: HasAlertDialogPayload?
        if (state.statePayload is HasAlertDialogPayload) {
            payload = state.statePayload as HasAlertDialogPayload?
            payload!!.alertDialogPayload = AlertDialogPayload.Builder()
                .setMessageResId(message).build()
        } else {
            payload = null
        }
        return buildState(state.javaClass, payload)
    }

    override fun handleAuthError(state: State<*>, cause: AuthErrorEvent):State<*> {
        val payload = cause?.payload
        return buildState(AuthErrorState::class.java, payload)
    }


    override fun handleOnRateRideDismissed(state: State<*>, e: OnRateRideDismissedEvent): State<*> {
        proposalFlowHelperRepository.reset()
        stateMachine.removeStateFromHistoryByClassType(EditOriginAddressState::class.java)
        stateMachine.removeStateFromHistoryByClassType(EditDestinationAddressState::class.java)
        return resetToSetDestination(state)
    }

    // Created on first use from the application instance, then reused by every rating reset.
    val proposalFlowHelperRepository: ProposalFlowHelperRepository by lazy {
        val appContext = ViaRiderApplication.getInstance()
        ProposalFlowHelperRepository.createRepository(appContext)
    }

    override fun handleProposalDeeplinkResetOriginErrorOkBtn(state:State<*>, e: ProposalDeeplinkResetOriginErrorOkBtnEvent): State<*> {
        // The saved entry is popped in both branches, including when it goes unused because the
        // current state is idle.
        val previousState = stateMachine
            .popSavedPreviousStateByKey<State<*>>("via.rider.statemachine.eventhandlers.IdleEventHandler.PROPOSAL_DEEPLINK_RECEIVED_STATE_KEY")
        val destination: State<*>

        // From the idle state the set origin address state is displayed,
        // otherwise the saved previous state is rebuilt
        if (state is IdleState) {
            destination = buildState(SetOriginState::class.java, true)
        } else {
            destination = buildState(previousState.javaClass, true)
        }
        return destination
    }

    override fun handleOnRateRideCancelled(
        state: State<*>,
        e: OnRateRideCancelledEvent
    ): State<*> {
        proposalFlowHelperRepository.reset()
        stateMachine.removeStateFromHistoryByClassType(EditOriginAddressState::class.java)
        stateMachine.removeStateFromHistoryByClassType(EditDestinationAddressState::class.java)
        return resetToSetDestination(state)
    }

    private fun buildPrescheduleValidateState(
        deeplink: ProposalDeeplinkWrapper,
        proposalStatePayload: ProposalStatePayload
    ): State<*> {
        // The tracker is marked SCHEDULE and starts the origin flow as SCHEDULE. After the
        // schedule is saved, the flow is started again as LOADER.
        val session = BookingFlowTracker.getSharedInstance()
        session.markVisited("SCHEDULE")
        session.startOriginSelectionFlow("SCHEDULE")
        val rideSchedule = RideSchedule()
        // A one-time series whose start and end are both set to the requested time. A null or
        // non-positive time leaves both unset.
        rideSchedule.recurringSeriesType = RecurringType.OT
        val prebookingRequestedTime = deeplink.prebookingRequestedTime
        if (prebookingRequestedTime != null && prebookingRequestedTime > 0) {
            // The deeplink time is in seconds, so a value of 90 becomes a Date at 90,000
            // milliseconds.
            val date = Date(TimeUnit.SECONDS.toMillis(prebookingRequestedTime))
            rideSchedule.startTime = date
            rideSchedule.endTime = date
        }
        val requestedType = deeplink.prebookingRequestedType
        // The same RideSchedule instance is saved to the repository and passed in the validation
        // payload, together with the deeplink's requested type.
        repositoriesContainer.rideScheduleRepository.save(rideSchedule)

        BookingFlowTracker.getSharedInstance().startOriginSelectionFlow("LOADER")

        val requestingValidatePrescheduledRideStatePayload =
            RequestingValidatePrescheduledRideStatePayload(proposalStatePayload, rideSchedule,requestedType)


        return stateMachine.buildState(
            State.builder(
                RequestingValidatePrescheduledRideState::class.java
            ).setPayload(requestingValidatePrescheduledRideStatePayload)
        )
    }

    // A null pickup or drop-off clears that side of the map. A present one is set together with
    // the deeplink's address text wrapped in an AddressEntity.
    private fun applyDeeplinkToProposalPayload(
        deeplink: ProposalDeeplinkWrapper,
        proposalStatePayload: ProposalStatePayload
    ) {
        val mapViewModel = mapViewModel
        val pickup = deeplink.pickupLoc
        val destination = deeplink.dropoffLoc
        if (pickup == null) {
            mapViewModel.clearOrigin()
        } else {
            val addressEntity = AddressEntity(deeplink.pickupAddress)
            mapViewModel.setOriginLocation(
                pickup,
                SearchSource.NotAvailable,
                locationType = LocationSource2.NotAvailable,
                address = addressEntity
            )
        }
        if (destination == null) {
            mapViewModel.clearDestination()
        } else {
            val addressEntity = AddressEntity(deeplink.dropoffAddress)
            mapViewModel.setDestinationLocation(destination, address = addressEntity)
        }
        val passengers = deeplink.passengers
        // Passenger count is overwritten only when the deeplink supplies one, converted with
        // toInt.
        passengers?.let { proposalStatePayload.passengersCount = it.toInt() }
        // Markers are set only for locations that are present, so a cleared side keeps whatever
        // marker the proposal payload already had.
        if (pickup != null) {
            proposalStatePayload.setMarker(MarkerType.ORIGIN_MARKER, pickup.googleStyleLatLng)
        }
        if (destination != null) {
            proposalStatePayload.setMarker(
                MarkerType.DESTINATION_MARKER,
                destination.googleStyleLatLng
            )
        }
    }

    companion object {
        /**
         * Shared by all instances; used for the invalid-deeplink log line.
         */
        private val logger: ViaLogger = ViaLogger.getLogger(TripGlobalEventHandler::class.java)
    }
}
