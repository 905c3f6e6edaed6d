package via.rider.statemachine.events.idle;

import java.util.Collections;
import java.util.List;

import via.rider.statemachine.states.idle.IdleState;
import via.statemachine.Event;
import via.statemachine.State;

/**
 * This Event should fired when a user click on the add passenger btn.
 */
public class ClickIdleAddPassengerEvent extends Event<Integer> {

    /**
     * The Integer payload carries the passenger value for the add action.
     */
    public ClickIdleAddPassengerEvent() {
        super();
    }

    /**
     * This event was relevant only for idle state.
     */
    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        // Only IdleState and its subclasses accept this event.
        return Collections.singletonList(IdleState.class);
    }

    /**
     * @return {@link Integer}
     */
    @Override
    public Class getPayloadClassType() {
        return Integer.class;
    }
}
