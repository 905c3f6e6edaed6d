/*
 * Event whose payload is a SerializableSuggestion, returned as its declared payload class.
 */
package via.rider.statemachine.events.idle

import via.rider.model.SerializableSuggestion
import via.statemachine.Event

class AddressPlaceDetailsResponseEvent : Event<SerializableSuggestion>() {
    override fun getPayloadClassType(): Class<*> {
        return SerializableSuggestion::class.java
    }
}
