package via.rider.statemachine.events.proposal.preschedule.error

import via.rider.infra.frontend.error.APIError
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState
import via.statemachine.Event
import via.statemachine.State

/**
 * This event can be trigger when user try to select an invalid timeframe
 *
 */
class OnInvalidPrescheduleTimeEvent : Event<Exception>() {

    /**
     * The declared payload class is APIError, narrower than the Exception type parameter.
     */
    override fun getPayloadClassType(): Class<APIError> {
        return APIError::class.java
    }

    /**
     * Accepted only while the current state is PrescheduleState.
     */
    override fun getSupportedCurrentStates(): List<Class<out State<*>>>? {
        return listOf(PrescheduleState::class.java)
    }
}
