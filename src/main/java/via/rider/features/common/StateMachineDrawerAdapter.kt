/*
 * Chooses which drawer screen to show from the trip state machine's state and the MSP list
 * selection state. On construction it launches a collector in the given scope that combines both
 * flows, so each new value from either one re-runs the drawer decision with the latest pair. State
 * updates are dropped while the heartbeat reports a boarded or accepted ride. The decision also
 * reads the router's current screen and the state machine's latest event, and calls the router
 * only when it picks a non-null screen.
 */
package via.rider.features.common

import com.pelvevan.design_system.atom.ExpandedType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import via.rider.features.booking_flow.ui.BookingFlowDrawer
import via.rider.features.booking_flow.usecases.BookingFlowEntrypoint
import via.rider.features.booking_flow.usecases.statemachine.migration.DefaultPrescheduleStepState
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.home_search_screen.HomeSearchDrawerScreen
import via.rider.features.home_search_screen.di.HomeSearchStateRegistry
import via.rider.features.msp.entities.MspListOptionsState
import via.rider.features.msp.viewmodel.MspSelectionViewModel
import via.rider.features.msp.views.MspListPickerDrawer
import via.rider.features.proposal.ui.ProposalDrawerScreen
import via.rider.features.timeslots.state.ReselectTimeslotState
import via.rider.features.timeslots.ui.DefaultTimeslotsDrawerScreen
import via.rider.features.trip_details.ui.DraggableTripDetailsDrawerScreen
import via.rider.frontend.entity.ride.RideStatus
import via.rider.infra.logging.ViaLogger
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.idle.DestinationIsReadyForProposalEvent
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.proposal.ProposalsListState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleProposalsListState
import via.rider.statemachine.states.proposal.preschedule.ProcessingValidatePrescheduleRideResponseState
import via.rider.statemachine.states.proposal.preschedule.RequestingTimeslotsMethodsState
import via.rider.statemachine.states.proposal.preschedule.RequestingValidatePrescheduledRideState
import via.statemachine.State

/***
 * Manages the drawer display according to the trip state machine's state.
 * Because of the complexity of the drawer display the invalidate drawer function contains a lot of conditions making it less readable.
 */
class StateMachineDrawerAdapter(
    private val drawerRouter: DrawerRouter,
    private val heartbeatInfoRepository: HeartBeatManager,
    private val tripStateMachine: TripStateMachine,
    private val statesToOpenHomeSearchDrawerScreen: HomeSearchStateRegistry,
    private val mspSelectionViewModel: MspSelectionViewModel,
    private val lifecycleScope: CoroutineScope,
) {
    companion object {
        private val LOGGER = ViaLogger.getLogger(javaClass)
    }

    init {
        // combine waits until both flows have emitted once, then emits on every change from
        // either; collection lasts as long as lifecycleScope.
        lifecycleScope.launch {
            combine(
                ignoreWhenDuringRide(tripStateMachine.sharedStateFlow),
                mspSelectionViewModel.mspStateFlow
            ) { state, mspListSelectionState ->
                Pair<State<*>, MspListOptionsState?>(state, mspListSelectionState)
            }
                .collect { (state, mspListSelectionState) ->
                    invalidateDrawer(state, mspListSelectionState)
                }
        }
    }

    private fun invalidateDrawer(
        newState: State<*>,
        mspListSelectionState: MspListOptionsState?
    ) {
        // Branches are tried in order, so the preschedule step, validation and proposal states win
        // over any MSP state; for example, ProposalsListState with a loading MSP state still shows
        // the proposal drawer.
        val invalidatedDrawerScreen: DrawerScreen? = when {
            newState is DefaultPrescheduleStepState -> BookingFlowDrawer(bookingFlowEntrypoint = BookingFlowEntrypoint.BookingFlowStarted)

            // Returns before logging and leaves the drawer on screen untouched.
            isPrescheduleValidationState(newState) -> return

            isProposalState(newState) -> ProposalDrawerScreen()

            // Loading is checked before the generic non-null case, so it gets a basic drawer
            // rather than the picker.
            mspListSelectionState is MspListOptionsState.MspListOptionsStateLoading -> DrawerScreen.Basic()

            mspListSelectionState != null -> MspListPickerDrawer()

            else -> {
                val isManualDrawerStates =
                    newState is SetDestinationState || newState is SetOriginState
                // Null when the current screen is any other type, which makes the check below
                // false.
                val userOpenedTripDetailsDrawerScreen:
                        DraggableTripDetailsDrawerScreen? =
                    drawerRouter.drawerScreenFlow.value as? DraggableTripDetailsDrawerScreen

                // Keep the current drawer screen if the user opened the trip details drawer while setting origin or destination.
                val manualSetDestinationStatesNotRequirePullToDiscovery =
                    isManualDrawerStates &&
                            userOpenedTripDetailsDrawerScreen?.openedByUser == true
                if (manualSetDestinationStatesNotRequirePullToDiscovery) {
                    // Re-shows the current screen so the trip details drawer stays open.
                    drawerRouter.drawerScreenFlow.value
                } else if (statesToOpenHomeSearchDrawerScreen.idleStateClasses.any { it.isInstance(newState) } && statesToOpenHomeSearchDrawerScreen.stateClasses.none { it.isInstance(newState) }) {
                    // Returning keeps the existing home search screen and its expanded state
                    // instead of replacing it.
                    if (drawerRouter.drawerScreenFlow.value is HomeSearchDrawerScreen) {
                        return
                    } else {
                        HomeSearchDrawerScreen(
                            initialState =
                                if (newState is EditOriginAddressState || newState is EditDestinationAddressState) {
                                    ExpandedType.FullScreen
                                } else {
                                    ExpandedType.Collapsed
                                }
                        )
                    }
                } else if (newState is ReselectTimeslotState) {
                    // Null means nothing is shown and the current drawer stays.
                    null
                } else {
                    // SetDestinationState gets here only when it is outside the home search set
                    // and trip details was not opened by the user.
                    val isTimeSlotState =
                        newState is SetDestinationState || newState is RequestingTimeslotsMethodsState
                    if (isTimeSlotState) {
                        DefaultTimeslotsDrawerScreen
                    } else {
                        DrawerScreen.Basic()
                    }
                }
            }
        }
        // Runs for every path that does not return early, including a null result.
        LOGGER.debug("invalidate drawer. state: ${newState::class.java.simpleName}, drawer: ${invalidatedDrawerScreen?.javaClass?.simpleName}")
        if (invalidatedDrawerScreen != null) {
            drawerRouter.showDrawerScreen(invalidatedDrawerScreen)
        }
    }

    private fun ignoreWhenDuringRide(flow: Flow<State<*>>): Flow<State<*>> {
        // Ride status is checked per emission; states emitted during a boarded or accepted ride
        // are dropped, not replayed later.
        return flow.filter {
            !heartbeatInfoRepository.isInStatus(
                RideStatus.BOARDED,
                RideStatus.ACCEPTED
            )
        }
    }

    private fun isProposalState(state: State<*>): Boolean {
        // The list is rebuilt on each call; a state matches if it is an instance of either class,
        // subclasses included.
        val proposalStates =
            listOf(
                PrescheduleProposalsListState::class,
                ProposalsListState::class
            )
        return proposalStates.any { it.isInstance(state) }
    }

    /***
     * isPrescheduleValidationState
     *
     * @return true if the current state is a pre schedule validation state or the last event is
     * DestinationIsReadyForProposalEvent - if we should ignore presenting drawer
     */
    private fun isPrescheduleValidationState(newState: State<*>): Boolean {
        val notRequirePrescheduleValidationDrawer =
            newState is RequestingValidatePrescheduledRideState || newState is ProcessingValidatePrescheduleRideResponseState
        // Reads the machine's latest event at call time, so this is true for any state arriving
        // while that event is current.
        val destinationIsReadyForProposal =
            tripStateMachine.eventFlow.value is DestinationIsReadyForProposalEvent
        return notRequirePrescheduleValidationDrawer || destinationIsReadyForProposal
    }
}
