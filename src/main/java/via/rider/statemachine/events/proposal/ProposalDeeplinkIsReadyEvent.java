/*
 * Declares a state-machine event carrying a ProposalDeeplinkWrapper, which it reports as its
 * payload class. It lists only BaseRiderTripState as a supported current state, in an immutable
 * single-element list.
 */
package via.rider.statemachine.events.proposal;

import java.util.Collections;
import java.util.List;

import via.rider.model.ProposalDeeplinkWrapper;
import via.rider.statemachine.states.BaseRiderTripState;
import via.statemachine.Event;
import via.statemachine.State;

public class ProposalDeeplinkIsReadyEvent extends Event<ProposalDeeplinkWrapper> {

    @Override
    public Class getPayloadClassType() {
        return ProposalDeeplinkWrapper.class;
    }

    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        return Collections.singletonList(BaseRiderTripState.class);
    }
}
