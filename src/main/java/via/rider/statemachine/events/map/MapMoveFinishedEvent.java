package via.rider.statemachine.events.map;

/**
 * The map finished moving; the payload is the camera position.
 */
public class MapMoveFinishedEvent extends BaseMapMoveEvent {
}
