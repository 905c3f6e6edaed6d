package via.statemachine.utils;

/**
 * Simple callback which can be provided to an action to be finally called.
 */
public interface ActionCallback<T> {
    /**
     * Implementations get the action's value here; nothing is returned to the action.
     */
    void call(T parameter);
}
