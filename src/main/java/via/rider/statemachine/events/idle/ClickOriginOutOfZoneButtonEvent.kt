/*
 * Payload-less subclass of ClickOriginAddressViewEvent with a narrowed state list.
 */
package via.rider.statemachine.events.idle

import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.idle.SetOriginState
import via.statemachine.State

class ClickOriginOutOfZoneButtonEvent : ClickOriginAddressViewEvent() {
    override fun getPayloadClassType(): Class<*>? {
        return null
    }

    /**
     * Overrides the inherited list so that SetOriginState and SetDestinationState are the
     * supported states.
     */
    override fun getSupportedCurrentStates(): List<Class<out State<*>?>> {
        return listOf(SetOriginState::class.java, SetDestinationState::class.java)
    }
}
