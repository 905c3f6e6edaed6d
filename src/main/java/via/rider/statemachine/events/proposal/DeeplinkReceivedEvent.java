/*
 * Declares a state-machine event carrying a DeeplinkPayload. Its supported-state list is an
 * immutable single-element list naming BaseRiderTripState, and the payload class it reports
 * matches the generic type.
 */
package via.rider.statemachine.events.proposal;

import java.util.Collections;
import java.util.List;

import via.rider.statemachine.payload.DeeplinkPayload;
import via.rider.statemachine.states.BaseRiderTripState;
import via.statemachine.Event;
import via.statemachine.State;

public class DeeplinkReceivedEvent extends Event<DeeplinkPayload> {
    @Override
    public Class getPayloadClassType() {
        return DeeplinkPayload.class;
    }

    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        return Collections.singletonList(BaseRiderTripState.class);
    }
}
