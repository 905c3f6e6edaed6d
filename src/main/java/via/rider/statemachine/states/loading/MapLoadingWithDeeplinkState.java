/*
 * Map-loading state variant that runs on DeeplinkPayload.
 */
package via.rider.statemachine.states.loading;

import via.rider.statemachine.payload.DeeplinkPayload;
import via.rider.statemachine.states.BaseRiderTripState;

public class MapLoadingWithDeeplinkState extends BaseRiderTripState<DeeplinkPayload> {

    @Override
    public Class getPayloadClassType() {
        return DeeplinkPayload.class;
    }
}
