/*
 * Event whose payload is an AddressSuggestionResponseEventPayload. Its supported state list names
 * the base State type, while DestinationAddressSuggestionsResponseEvent, which has the same
 * payload type, does not override that list.
 */
package via.rider.statemachine.events.idle;

import java.util.Collections;
import java.util.List;

import via.rider.statemachine.payload.AddressSuggestionResponseEventPayload;
import via.statemachine.Event;
import via.statemachine.State;

public class OriginAddressSuggestionsResponseEvent extends Event<AddressSuggestionResponseEventPayload> {

    /**
     * @return {@link AddressSuggestionResponseEventPayload}
     */
    @Override
    public Class getPayloadClassType() {
        return AddressSuggestionResponseEventPayload.class;
    }

    /**
     * This event can effect any state.
     */
    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        // The list holds State.class, the root type, and no specific origin state.
        return Collections.singletonList(State.class);
    }
}
