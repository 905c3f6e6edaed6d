/*
 * Marker interface extending MapMovingStateInterface with an IdleStatePayload bound; it adds no
 * methods.
 */
package via.rider.statemachine.states.interfaces;

import via.rider.statemachine.payload.IdleStatePayload;

public interface MapReadyAndMovingStateInterface<Payload extends IdleStatePayload> extends MapMovingStateInterface<Payload> {

}
