/*
 * Event that carries a SerializableSuggestion and is supported only in SetOriginState, mirroring
 * DestinationSuggestionsWithDetailsEvent on the origin side.
 */
package via.rider.statemachine.events.idle;

import java.util.Collections;
import java.util.List;

import via.rider.model.SerializableSuggestion;
import via.rider.statemachine.states.idle.SetOriginState;
import via.statemachine.Event;
import via.statemachine.State;

public class OriginSuggestionsWithDetailsEvent extends Event<SerializableSuggestion> {

    /**
     * @return {@link SerializableSuggestion}
     */
    @Override
    public Class getPayloadClassType() {
        return SerializableSuggestion.class;
    }

    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        // SetOriginState is the only state listed.
        return Collections.singletonList(SetOriginState.class);
    }
}
