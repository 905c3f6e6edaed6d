/*
 * Event whose payload is an AddressSuggestionResponseEventPayload. It sets only the payload class
 * and does not override the list of supported states.
 */
package via.rider.statemachine.events.idle;

import via.rider.statemachine.payload.AddressSuggestionResponseEventPayload;
import via.statemachine.Event;

public class DestinationAddressSuggestionsResponseEvent extends Event<AddressSuggestionResponseEventPayload> {

    /**
     * This only calls the superclass constructor.
     */
    public DestinationAddressSuggestionsResponseEvent() {
        super();
    }

    /**
     * @return {@link AddressSuggestionResponseEventPayload}
     */
    @Override
    public Class getPayloadClassType() {
        return AddressSuggestionResponseEventPayload.class;
    }

}
