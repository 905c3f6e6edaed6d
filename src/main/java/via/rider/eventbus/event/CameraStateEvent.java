/*
 * An enum event with three camera states: change started, change finished, and marker clicked.
 */
package via.rider.eventbus.event;

public enum CameraStateEvent {
    CHANGE_STARTED, CHANGE_FINISHED, MARKER_CLICKED
}
