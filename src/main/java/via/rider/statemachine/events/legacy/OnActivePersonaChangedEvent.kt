/*
 * Event with an Any payload that lists only the base State class as supported, as the legacy
 * refresh event does.
 */
package via.rider.statemachine.events.legacy

import via.statemachine.Event
import via.statemachine.State

class OnActivePersonaChangedEvent : Event<Any>() {

    override fun getPayloadClassType(): Class<*> {
        return Any::class.java
    }

    override fun getSupportedCurrentStates(): List<Class<State<*>>> = listOf(State::class.java)

}
