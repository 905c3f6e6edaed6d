package via.rider.statemachine.events.map;

/**
 * The map started moving; the payload is the camera position.
 */
public class MapMoveStartedEvent extends BaseMapMoveEvent {
}
