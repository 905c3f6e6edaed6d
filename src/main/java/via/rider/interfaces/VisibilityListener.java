package via.rider.interfaces;

/**
 * Interface for listening to UI visibility changes.
 */
public interface VisibilityListener {
    /**
     * Called when the UI visibility state changes.
     *
     * @param isVisible true if UI is now visible to user, false otherwise
     */
    void onVisibilityChanged(boolean isVisible);
}
