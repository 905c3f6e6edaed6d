package via.rider.statemachine.events.proposal.preschedule

import via.rider.statemachine.states.proposal.ProposalState
import via.rider.statemachine.states.proposal.ProposalsListState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState
import via.statemachine.Event

/**
 * Event will be fired when tapping on the previous step on flow tracker.
 */
class FlowTrackerPreviousStepEvent : Event<Void>() {
    /**
     * A step tap carries no data, so null is returned.
     */
    override fun getPayloadClassType(): Class<*>? {
        return null
    }

    /**
     * Unlike the next-step event, this lists ProposalsListState rather than ProposalState, so
     * going back is handled from the proposals list.
     */
    override fun getSupportedCurrentStates(): List<Class<out ProposalState<*>>> {
        return listOf(PrescheduleState::class.java, ProposalsListState::class.java)
    }
}
