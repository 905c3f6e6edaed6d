package via.rider.statemachine.events.idle;

import java.util.Collections;
import java.util.List;

import via.rider.statemachine.states.idle.SetOriginState;
import via.statemachine.Event;
import via.statemachine.State;

/**
 * The payload is the current text of the origin input; only SetOriginState accepts it.
 */
public class OriginAddressInputEditedEvent extends Event<String> {

    /**
     * This event was relevant only for set origin state.
     */
    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        return Collections.singletonList(SetOriginState.class);
    }

    /**
     * This event needs data of the current origin address input.
     *
     * @return {@link String}
     */
    @Override
    public Class getPayloadClassType() {
        return String.class;
    }
}
