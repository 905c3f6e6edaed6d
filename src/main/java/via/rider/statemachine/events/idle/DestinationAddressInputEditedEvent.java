package via.rider.statemachine.events.idle;

import java.util.Collections;
import java.util.List;

import via.rider.statemachine.states.idle.SetDestinationState;
import via.statemachine.Event;
import via.statemachine.State;

/**
 * The payload is the current text of the destination input; only SetDestinationState accepts it.
 */
public class DestinationAddressInputEditedEvent extends Event<String> {

    /**
     * This event was relevant only for set destination state.
     */
    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        return Collections.singletonList(SetDestinationState.class);
    }

    /**
     * This event needs data of the current destination address input.
     *
     * @return {@link String}
     */
    @Override
    public Class getPayloadClassType() {
        return String.class;
    }
}
