package via.rider.statemachine.events.proposal.preschedule

import via.rider.statemachine.states.proposal.ProposalState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState
import via.statemachine.Event

/**
 * Event will be fired when tapping on the next step on flow tracker.
 */
class FlowTrackerNextStepEvent : Event<Void>() {
    /**
     * A step tap carries no data, so null is returned.
     */
    override fun getPayloadClassType(): Class<*>? {
        return null
    }

    /**
     * Next step is accepted in the preschedule state and the general proposal state.
     */
    override fun getSupportedCurrentStates(): List<Class<out ProposalState<*>>> {
        return listOf(PrescheduleState::class.java, ProposalState::class.java)
    }
}
