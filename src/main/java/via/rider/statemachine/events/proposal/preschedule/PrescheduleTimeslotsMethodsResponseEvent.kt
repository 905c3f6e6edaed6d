/*
 * Event carrying a PrescheduledTimeslotsMethodsResponse payload, supported only while the current
 * state is RequestingTimeslotsMethodsState.
 */
package via.rider.statemachine.events.proposal.preschedule

import via.rider.frontend.response.PrescheduledTimeslotsMethodsResponse
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState
import via.rider.statemachine.states.proposal.preschedule.RequestingTimeslotsMethodsState
import via.statemachine.Event

class PrescheduleTimeslotsMethodsResponseEvent : Event<PrescheduledTimeslotsMethodsResponse>() {
    override fun getPayloadClassType(): Class<*> {
        return PrescheduledTimeslotsMethodsResponse::class.java
    }

    /**
     * The list has a single entry, so other preschedule states, including PrescheduleState itself,
     * are not supported for this response.
     */
    override fun getSupportedCurrentStates(): List<Class<out PrescheduleState<*>>> {
        return listOf(RequestingTimeslotsMethodsState::class.java)
    }
}
