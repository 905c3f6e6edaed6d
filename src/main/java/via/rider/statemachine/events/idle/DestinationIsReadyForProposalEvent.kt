/*
 * Event whose payload is untyped, with Any returned as its payload class.
 */
package via.rider.statemachine.events.idle

import via.statemachine.Event

class DestinationIsReadyForProposalEvent : Event<Any>() {
    override fun getPayloadClassType(): Class<Any> {
        return Any::class.java
    }
}
