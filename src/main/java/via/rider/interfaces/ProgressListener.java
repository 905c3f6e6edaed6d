package via.rider.interfaces;

/**
 * Interface for handling progress-related actions such as starting or resetting progress.
 */
public interface ProgressListener {
    /**
     * Called when the progress state changes.
     *
     * @param start true - start progress, false - reset progress.
     */
    void onLoadingStateChanged(boolean start);

    /**
     * Called to reset the progress state.
     */
    void onReset();
}
