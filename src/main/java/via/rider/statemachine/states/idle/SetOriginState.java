/*
 * Idle state for choosing the origin: it keeps all IdleState behaviour and only animates the
 * origin button into view.
 */
package via.rider.statemachine.states.idle;

import via.rider.statemachine.AnimatedVisibility;
import via.rider.statemachine.payload.IdleStatePayload;

public class SetOriginState<Payload extends IdleStatePayload> extends IdleState<Payload> {

    @Override
    public AnimatedVisibility getOriginButtonVisibility() {
        return AnimatedVisibility.ANIMATE_VISIBLE;
    }
}
