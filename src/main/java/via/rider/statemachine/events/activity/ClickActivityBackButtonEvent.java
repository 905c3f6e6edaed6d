/*
 * Event with no data, declared by the Void type argument and Void.class, that names only the base
 * State type as the current state it supports.
 */
package via.rider.statemachine.events.activity;

import java.util.Collections;
import java.util.List;

import via.statemachine.Event;
import via.statemachine.State;

public class ClickActivityBackButtonEvent extends Event<Void> {

    public ClickActivityBackButtonEvent() {
        super();

    }

    /**
     * This event can effect any state.
     */
    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        // The singleton list holds State.class itself, the root type that every state class
        // extends.
        return Collections.singletonList(State.class);
    }

    /**
     * This event doesn't need data.
     */
    @Override
    public Class getPayloadClassType() {
        return Void.class;
    }
}
