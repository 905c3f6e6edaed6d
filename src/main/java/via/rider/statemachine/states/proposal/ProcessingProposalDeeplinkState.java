package via.rider.statemachine.states.proposal;

import via.rider.statemachine.payload.IdleStatePayload;
import via.rider.statemachine.states.BaseRiderTripState;

/**
 * A proposal deeplink was received and is being resolved; the payload carries the deeplink.
 */
public class ProcessingProposalDeeplinkState extends BaseRiderTripState<IdleStatePayload> {

    @Override
    public Class getPayloadClassType() {
        return IdleStatePayload.class;
    }
}
