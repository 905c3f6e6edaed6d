package via.rider.statemachine.states.interfaces;

import via.rider.statemachine.payload.IdleStatePayload;

/**
 * Marker for states in which the map moves to a manually selected location.
 */
public interface MapMovingToManualSelectionStateInterface<Payload extends IdleStatePayload> extends MapMovingStateInterface<Payload> {
}
