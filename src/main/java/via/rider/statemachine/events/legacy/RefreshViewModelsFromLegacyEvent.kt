package via.rider.statemachine.events.legacy

import via.statemachine.Event
import via.statemachine.State

/**
 * An event that signals to refresh all view models, in any state.
 */
class RefreshViewModelsFromLegacyEvent : Event<Any>() {

    /**
     * Any is the payload type, so a payload of any class is accepted.
     */
    override fun getPayloadClassType(): Class<*> {
        return Any::class.java
    }

    /**
     * The base State class is listed so that every state accepts the event, as the class doc says.
     */
    override fun getSupportedCurrentStates(): List<Class<State<*>>> = listOf(State::class.java)

}
