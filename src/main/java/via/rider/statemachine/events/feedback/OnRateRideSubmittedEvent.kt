/*
 * Rate-ride submitted event whose payload is untyped, declared as Any.
 */
package via.rider.statemachine.events.feedback

import via.statemachine.Event

class OnRateRideSubmittedEvent : Event<Any>() {
    override fun getPayloadClassType(): Class<*> {
        return Any::class.java
    }
}
