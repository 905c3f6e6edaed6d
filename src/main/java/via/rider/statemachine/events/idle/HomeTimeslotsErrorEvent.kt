/*
 * Error event carrying an Exception, declared as its payload class.
 */
package via.rider.statemachine.events.idle

import via.statemachine.Event

class HomeTimeslotsErrorEvent : Event<Exception>() {
    override fun getPayloadClassType(): Class<*> {
        return Exception::class.java
    }
}
