package via.statemachine.interfaces;

import via.statemachine.Event;

/**
 * Dispatches an {@link Event}.
 */
public interface Dispatcher {
    /**
     * Delivers a single event to the state machine.
     */
    void dispatch(Event event);
}
