/*
 * Event with no payload; its inferred payload class type is simply null.
 */
package via.rider.statemachine.events.idle

import via.statemachine.Event

class UpdatedPermittedAreasAfterSelectedOriginAddressSuggestionEvent : Event<Void>(){
    override fun getPayloadClassType() = null
}
