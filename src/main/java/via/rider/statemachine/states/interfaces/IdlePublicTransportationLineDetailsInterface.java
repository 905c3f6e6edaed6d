package via.rider.statemachine.states.interfaces;

import via.rider.statemachine.payload.IdleStatePayload;

/**
 * Marker for idle states that show the details of a public transportation line.
 */
public interface IdlePublicTransportationLineDetailsInterface<Payload extends IdleStatePayload> extends IdleStateInterface<Payload> {
}
