package via.rider.statemachine.events.idle;

import java.util.Collections;
import java.util.List;

import via.statemachine.Event;
import via.statemachine.State;

/**
 * The payload is the new visibility of the support view; every state accepts it.
 */
public class HelpSupportVisibilityChangeEvent extends Event<Boolean> {

    /**
     * The payload is the new visible state of the support view.
     */
    @Override
    public Class getPayloadClassType() {
        return Boolean.class;
    }

    /**
     * This event can effect any state.
     */
    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        return Collections.singletonList(State.class);
    }
}
