/*
 * Book-return event carrying a PrescheduledRecurringRideResponse payload, accepted only while the
 * current state is a PrescheduleState.
 */
package via.rider.statemachine.events.proposal.preschedule

import via.rider.frontend.response.PrescheduledRecurringRideResponse
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState
import via.statemachine.Event

/**
 * Event will be fired when tapping on the book return button.
 */
class ClickBookReturnEvent : Event<PrescheduledRecurringRideResponse>() {
    override fun getPayloadClassType(): Class<*> {
        return PrescheduledRecurringRideResponse::class.java
    }

    /**
     * Unlike the flow-tracker events, plain ProposalState is not listed, so only the preschedule
     * state accepts this event.
     */
    override fun getSupportedCurrentStates(): List<Class<out ProposalState<*>>> {
        return listOf(PrescheduleState::class.java)
    }
}
