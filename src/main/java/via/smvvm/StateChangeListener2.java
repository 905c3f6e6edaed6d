package via.smvvm;

import via.statemachine.State;

/**
 * Listener for state changes within {@link DataBindingStateMachine}.
 */
public interface StateChangeListener2 {

    /**
     * The state was changed in the state machine.
     * @param state the state.
     */
    void onDatabindingStateChanged(State state);
}
