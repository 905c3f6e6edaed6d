/*
 * Payload-less event, typed as Void, that returns null for its payload class.
 */
package via.rider.statemachine.events.idle

import via.statemachine.Event

class ClickIdleChangePlusOneTypesDoneEvent : Event<Void>() {
    override fun getPayloadClassType(): Class<*>? {
        return null
    }
}
