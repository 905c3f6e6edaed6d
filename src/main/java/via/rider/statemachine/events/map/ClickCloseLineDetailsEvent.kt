/*
 * Event with no payload that reports Void as its payload class type.
 */
package via.rider.statemachine.events.map

import via.statemachine.Event

class ClickCloseLineDetailsEvent : Event<Void>() {
    override fun getPayloadClassType(): Class<Void> {
        return Void::class.java
    }
}
