package via.rider.statemachine.events.proposal

import via.rider.statemachine.states.proposal.ProposalState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState
import via.statemachine.Event

/**
 * Event will be fired when tapping on the set timeslots button.
 */
class SetTimeSlotsButtonClickEvent : Event<Void>() {
    /**
     * The click carries no data, so null is returned.
     */
    override fun getPayloadClassType(): Class<*>? {
        return null
    }

    /**
     * Both the preschedule state and the general proposal state accept this tap, so it also works
     * outside the preschedule flow.
     */
    override fun getSupportedCurrentStates(): List<Class<out ProposalState<*>>> {
        return listOf(PrescheduleState::class.java, ProposalState::class.java)
    }
}
