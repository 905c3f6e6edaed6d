/*
 * Subclass of ClickDestinationAddressViewEvent with no payload class, returning null, and its own
 * state lists.
 */
package via.rider.statemachine.events.idle

import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationMapMovingState
import via.rider.statemachine.states.idle.suggestions.SetOnMapDestinationState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginMapMovingState
import via.rider.statemachine.states.idle.suggestions.SetOnMapOriginState
import via.statemachine.State

class ClickDestinationOutOfZoneButtonEvent : ClickDestinationAddressViewEvent() {
    override fun getPayloadClassType(): Class<*>? {
        return null
    }

    /**
     * Replaces the inherited supported list with three states: origin, destination and set-on-map
     * destination.
     */
    override fun getSupportedCurrentStates(): List<Class<out State<*>?>> {
        return listOf(
            SetOriginState::class.java,
            SetDestinationState::class.java,
            SetOnMapDestinationState::class.java
        )
    }

    /**
     * Names three states this event is excluded from; how exclusion is weighed against the
     * supported list is decided by the Event base class.
     */
    override fun getExcludedCurrentStates(): List<Class<out State<*>?>> {
        return listOf<Class<out State<*>?>>(
            SetOnMapOriginState::class.java,
            SetOnMapDestinationMapMovingState::class.java,
            SetOnMapOriginMapMovingState::class.java
        )
    }
}
