package via.statemachine.interfaces;

/**
 * Handle returned by a subscription; cancel() removes the subscribed listener.
 */
public interface Cancelable {
    /**
     * Stops the subscription. Calling it again does nothing.
     */
    void cancel();
}
