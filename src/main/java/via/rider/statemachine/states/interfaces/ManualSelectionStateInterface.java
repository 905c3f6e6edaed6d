package via.rider.statemachine.states.interfaces;

import via.rider.statemachine.payload.IdleStatePayload;

/**
 * Marker for idle states of the manual selection flow.
 */
public interface ManualSelectionStateInterface<Payload extends IdleStatePayload> extends IdleStateInterface<Payload> {
}
