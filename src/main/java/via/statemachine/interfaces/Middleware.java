package via.statemachine.interfaces;

import via.statemachine.StateMachine;

/**
 * Wraps the state machine's {@link Dispatcher}, so a middleware can act on each event before and
 * after it is passed on to the next dispatcher in the chain.
 */
public interface Middleware {
    /**
     * @param statemachine   the state machine the chain belongs to
     * @param nextDispatcher the dispatcher to pass each event on to
     * @return a dispatcher that wraps nextDispatcher
     */
    Dispatcher create(StateMachine statemachine, Dispatcher nextDispatcher);
}
