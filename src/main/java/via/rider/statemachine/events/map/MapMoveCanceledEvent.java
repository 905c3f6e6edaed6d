package via.rider.statemachine.events.map;

/**
 * The map move was canceled; the payload is the camera position.
 */
public class MapMoveCanceledEvent extends BaseMapMoveEvent {
}
