/*
 * Event whose payload is a Boolean, the same type given by the class's type argument and by
 * getPayloadClassType; its supported state list holds only the base State type.
 */
package via.rider.statemachine.events.activity;

import java.util.Collections;
import java.util.List;

import via.statemachine.Event;
import via.statemachine.State;

public class KeyboardVisibilityChangeEvent extends Event<Boolean> {
    @Override
    public Class getPayloadClassType() {
        return Boolean.class;
    }

    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        return Collections.singletonList(State.class);
    }
}
