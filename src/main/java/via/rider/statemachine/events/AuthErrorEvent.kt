/*
 * Deprecated event, typed as Exception, whose declared payload class is APIError.
 */
package via.rider.statemachine.events

import via.rider.infra.frontend.error.APIError
import via.rider.statemachine.states.BaseRiderTripState
import via.statemachine.Event

@Deprecated("")
class AuthErrorEvent : Event<Exception>() {
    override fun getPayloadClassType(): Class<*> {
        return APIError::class.java
    }

    /**
     * The supported-state list names BaseRiderTripState alone.
     */
    override fun getSupportedCurrentStates(): List<Class<BaseRiderTripState<*>>> {
        return listOf(BaseRiderTripState::class.java)
    }
}
