/*
 * Open event carrying a SerializableSuggestion; subclasses inherit its payload class and
 * supported-state list.
 */
package via.rider.statemachine.events.idle

import via.rider.model.SerializableSuggestion
import via.rider.statemachine.states.idle.SetDestinationState
import via.statemachine.Event

open class DropoffSuggestionClickEvent : Event<SerializableSuggestion>() {
    override fun getPayloadClassType(): Class<SerializableSuggestion> {
        return SerializableSuggestion::class.java
    }

    /**
     * SetDestinationState is the only state named as supported, and the manual-selection subclass
     * inherits this list unchanged.
     */
    override fun getSupportedCurrentStates(): List<Class<SetDestinationState<*>>> {
        return listOf(SetDestinationState::class.java)
    }
}
