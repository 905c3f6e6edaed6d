/*
 * Event with no payload, whose payload class type is reported as null.
 */
package via.rider.statemachine.events.idle

import via.statemachine.Event

class ShowOriginManualSelectionBeforeProposalEvent : Event<Void>(){
    override fun getPayloadClassType(): Class<*>? {
        return null
    }
}
