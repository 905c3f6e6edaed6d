package via.rider.statemachine.events.idle;

import java.util.Arrays;
import java.util.List;

import via.rider.statemachine.states.idle.IdleState;
import via.statemachine.Event;
import via.statemachine.State;

/**
 * Returns Void.class as its payload type, while several sibling events return null to mean the
 * same.
 */
public class DestinationGeocodeAddressResponseEvent extends Event<Void> {

    /**
     * This event doesn't need data.
     */
    @Override
    public Class getPayloadClassType() {
        return Void.class;
    }

    /**
     * This event was relevant only for idle state.
     *
     * @return {@link IdleState}
     */
    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        // Only IdleState and its subclasses accept this event.
        return Arrays.asList(IdleState.class);
    }
}
