/*
 * Event whose payload is the SerializableSuggestion the user picked, and which applies only in
 * SetDestinationState, matching the origin-side suggestion event.
 */
package via.rider.statemachine.events.idle;

import java.util.Collections;
import java.util.List;

import via.rider.model.SerializableSuggestion;
import via.rider.statemachine.states.idle.SetDestinationState;
import via.statemachine.Event;
import via.statemachine.State;

public class ClickDestinationSuggestionEvent extends Event<SerializableSuggestion> {

    /**
     * Payload data will be the selected suggestion.
     * @return {@link SerializableSuggestion}
     */
    @Override
    public Class getPayloadClassType() {
        return SerializableSuggestion.class;
    }

    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        // SetDestinationState is the only supported state, so this is the destination-side
        // counterpart of ClickOriginSuggestionEvent.
        return Collections.singletonList(SetDestinationState.class);
    }
}
