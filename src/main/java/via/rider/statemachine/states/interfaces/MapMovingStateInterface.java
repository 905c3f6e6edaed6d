package via.rider.statemachine.states.interfaces;

import via.rider.statemachine.payload.IdleStatePayload;

/**
 * Marker for idle states in which the map is moving.
 */
public interface MapMovingStateInterface<Payload extends IdleStatePayload> extends IdleStateInterface<Payload> {
}
