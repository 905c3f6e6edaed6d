/*
 * Map-loading state that runs on IdleStatePayload.
 */
package via.rider.statemachine.states.loading;

import via.rider.statemachine.payload.IdleStatePayload;
import via.rider.statemachine.states.BaseRiderTripState;

public class MapLoadingState extends BaseRiderTripState<IdleStatePayload> {

    @Override
    public Class getPayloadClassType() {
        return IdleStatePayload.class;
    }
}
