/*
 * Idle state for choosing the destination: it keeps all IdleState behaviour and only animates the
 * destination button into view.
 */
package via.rider.statemachine.states.idle;

import via.rider.statemachine.AnimatedVisibility;
import via.rider.statemachine.payload.IdleStatePayload;

public class SetDestinationState<Payload extends IdleStatePayload> extends IdleState<Payload> {

    @Override
    public AnimatedVisibility getDestinationButtonVisibility() {
        return AnimatedVisibility.ANIMATE_VISIBLE;
    }
}
