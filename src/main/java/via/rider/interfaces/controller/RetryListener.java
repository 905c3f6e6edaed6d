package via.rider.interfaces.controller;

/**
 * Listener interface for retry actions.
 */
public interface RetryListener {
    /**
     * Called when the user asks to retry.
     */
    void onRetry();
}
