package via.statemachine.interfaces;

import via.statemachine.Event;

/**
 * A listener which is invoked whenever an {@link Event} was dispatch in the {@link StateMachine}
 */
@SuppressWarnings("WeakerAccess")
public interface EventDispatchedListener<T extends Event> {
    /**
     * Called with each dispatched event of type T.
     */
    void onEventDispatched(T event);

}
