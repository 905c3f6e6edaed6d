package via.rider.interfaces;

/**
 * Listener for camera movement events
 */
public interface CameraMoveListener {
    /**
     * Camera lifecycle events. The reason value is passed through unchanged.
     */
    void onCameraMoveStarted(int reason);
    void onCameraMoveCanceled();
    void onCameraIdle();
}
