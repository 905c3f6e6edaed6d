/*
 * Adds no behaviour to SetOriginMapMovingState. Only its own class sets it apart; its visibility
 * and payload handling are the same.
 */
package via.rider.statemachine.states.idle.map;

import via.rider.statemachine.payload.IdleStatePayload;

public class SetOriginMovingToCurrentLocationState<Payload extends IdleStatePayload> extends SetOriginMapMovingState<Payload> {

    public SetOriginMovingToCurrentLocationState() {
    }
}
