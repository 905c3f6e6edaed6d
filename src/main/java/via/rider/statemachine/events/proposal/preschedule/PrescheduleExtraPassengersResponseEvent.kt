/*
 * Response event with no payload, reporting null as its payload class, accepted only when the
 * current state is RequestingExtraPassengersState.
 */
package via.rider.statemachine.events.proposal.preschedule

import via.rider.statemachine.states.proposal.preschedule.PrescheduleState
import via.rider.statemachine.states.proposal.preschedule.RequestingExtraPassengersState
import via.statemachine.Event

class PrescheduleExtraPassengersResponseEvent : Event<Void>() {
    override fun getPayloadClassType(): Class<*>? {
        return null
    }

    /**
     * The return type limits the entries to PrescheduleState subclasses.
     */
    override fun getSupportedCurrentStates(): List<Class<out PrescheduleState<*>>> {
        return listOf(RequestingExtraPassengersState::class.java)
    }
}
