package via.rider.statemachine.states.interfaces;

import via.rider.statemachine.payload.IdleStatePayload;

/**
 * Marker for idle states that refresh the email verification.
 */
public interface RefreshEmailVerificationStateInterface<Payload extends IdleStatePayload> extends IdleStateInterface<Payload> {
}
