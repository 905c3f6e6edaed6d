package via.statemachine.interfaces;

import via.statemachine.State;

/**
 * Add this listener if you only want to know about the {@link State} change
 */
@SuppressWarnings("unused")
public interface StateChangeListener{
    /**
     * Called on every state change with both the old and the new state.
     */
    void onStateChanged(State oldState, State newState);

}
