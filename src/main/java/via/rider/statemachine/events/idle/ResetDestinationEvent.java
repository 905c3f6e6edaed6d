package via.rider.statemachine.events.idle;

import java.util.Collections;
import java.util.List;

import via.statemachine.Event;
import via.statemachine.State;

/**
 * Clears the destination from any state and carries no payload, returning null as its payload
 * type.
 */
public class ResetDestinationEvent extends Event<Void> {

    /**
     * This event will effect all states.
     */
    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        return Collections.singletonList(State.class);
    }

    /**
     * This event does not need a payload.
     *
     * @return null
     */
    @Override
    public Class getPayloadClassType() {
        return null;
    }
}
