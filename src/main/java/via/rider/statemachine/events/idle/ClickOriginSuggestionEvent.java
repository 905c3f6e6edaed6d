/*
 * Event whose payload is the SerializableSuggestion the user picked, and which applies only in
 * SetOriginState, matching the destination-side suggestion event.
 */
package via.rider.statemachine.events.idle;

import java.util.Collections;
import java.util.List;

import via.rider.model.SerializableSuggestion;
import via.rider.statemachine.states.idle.SetOriginState;
import via.statemachine.Event;
import via.statemachine.State;

public class ClickOriginSuggestionEvent extends Event<SerializableSuggestion> {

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
        // SetOriginState is the only supported state, so this is the origin-side counterpart of
        // ClickDestinationSuggestionEvent.
        return Collections.singletonList(SetOriginState.class);
    }

}
