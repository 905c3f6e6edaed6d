/*
 * Decides what happens after a multi-leg flow ends, based on an optional action string. The drawer
 * router, proposal helper repository and trip state machine are fetched once, when the object is
 * first used, and every call shares them. A null or unknown action shows the proposal drawer
 * again. Three reset actions clear the helper repository and the state machine and hide the
 * drawer. One action asks the state machine for proposals again.
 */
package via.rider.features.proposal.usecase

import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.common.drawer.di.DrawerRouterProvider
import via.rider.features.extra_passengers.di.module.ProposalFlowHelperModule
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.proposal.preschedule.OnPrescheduleMultiLegRequestProposalEvent
import via.statemachine.Event

object ProposalMultiLegFinisher {
    /**
     * Captured at first access of the object and never fetched again.
     */
    private val drawerRouter: DrawerRouter = DrawerRouterProvider.getDrawerRouter()
    private val proposalFlowHelperRepository: ProposalFlowHelperRepository = ProposalFlowHelperModule.createRepository()
    private val tripStateMachine: TripStateMachine = TripStateMachine.instance

    fun onMultiLegFinished(multiLegFinishedAction: String?) {
        val action = multiLegFinishedAction ?: run {
            drawerRouter.showProposal()
            return
        }

        handleFinishAction(action)
    }

    private fun handleFinishAction(action: String) {
        // Matching is by exact string. CLOSE_PROPOSALS, RESET_TO_INITIAL and RESET_TO_DROPOFF run
        // the same three steps.
        when (action) {
            "CLOSE_PROPOSALS" -> {
                proposalFlowHelperRepository.reset()
                tripStateMachine.reset()
                drawerRouter.hideDrawer()
            }

            "RESET_TO_INITIAL" -> {
                proposalFlowHelperRepository.reset()
                tripStateMachine.reset()
                drawerRouter.hideDrawer()
            }

            "RESET_TO_DROPOFF" -> {
                proposalFlowHelperRepository.reset()
                tripStateMachine.reset()
                drawerRouter.hideDrawer()
            }

            "REQUEST_PROPOSALS_AGAIN" -> {
                // The event carries true as its payload; the drawer is left as it is.
                tripStateMachine.dispatch(
                    Event.Builder(OnPrescheduleMultiLegRequestProposalEvent::class.java).setPayload(
                        true
                    )
                )
            }

            else -> {
                // Unknown actions are treated like a null action.
                drawerRouter.showProposal()
            }
        }
    }
}
