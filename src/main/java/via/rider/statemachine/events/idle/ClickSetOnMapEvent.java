package via.rider.statemachine.events.idle;

import java.util.Arrays;
import java.util.List;

import via.rider.statemachine.states.idle.SetDestinationState;
import via.rider.statemachine.states.idle.SetOriginState;
import via.statemachine.Event;
import via.statemachine.State;

/**
 * Switches address entry to picking on the map and carries no payload.
 */
public class ClickSetOnMapEvent extends Event<Void> {

    /**
     * This event can effect only on set destination and set origin states.
     */
    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        return Arrays.asList(SetDestinationState.class, SetOriginState.class);
    }

    /**
     * This event doesn't need data.
     *
     * @return null
     */
    @Override
    public Class getPayloadClassType() {
        return null;
    }
}
