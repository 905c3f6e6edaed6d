package via.rider.statemachine.states.interfaces;

import via.rider.statemachine.payload.IdleStatePayload;

/**
 * Marker for states in which the map moves to a POI.
 */
public interface MapMovingToPoiStateInterface<Payload extends IdleStatePayload> extends MapMovingStateInterface<Payload> {
}
