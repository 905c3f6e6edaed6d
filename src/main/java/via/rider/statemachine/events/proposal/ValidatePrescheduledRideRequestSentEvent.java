/*
 * Declares a raw, payload-less state-machine event whose only supported current state is
 * RequestingValidatePrescheduledRideState, returned as an immutable single-element list.
 */
package via.rider.statemachine.events.proposal;

import java.util.Collections;
import java.util.List;

import via.rider.statemachine.states.proposal.preschedule.RequestingValidatePrescheduledRideState;
import via.statemachine.Event;
import via.statemachine.State;

public class ValidatePrescheduledRideRequestSentEvent extends Event {

    @Override
    public Class getPayloadClassType() {
        return null;
    }

    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        return Collections.singletonList(RequestingValidatePrescheduledRideState.class);
    }
}
