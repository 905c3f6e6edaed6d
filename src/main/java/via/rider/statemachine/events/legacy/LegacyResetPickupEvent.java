/*
 * Declares a raw, payload-less state-machine event supported in the same three states as the
 * dropoff reset event: legacy, proposal and idle.
 */
package via.rider.statemachine.events.legacy;

import java.util.ArrayList;
import java.util.List;

import via.rider.statemachine.states.LegacyState;
import via.rider.statemachine.states.idle.IdleState;
import via.rider.statemachine.states.proposal.ProposalState;
import via.statemachine.Event;
import via.statemachine.State;

public class LegacyResetPickupEvent extends Event {
    @Override
    public Class getPayloadClassType() {
        // Null stands for no payload type, matching the raw Event superclass, which binds no
        // payload parameter.
        return null;
    }

    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        List<Class<? extends State>> currentStatesList = new ArrayList<>();
        currentStatesList.add(LegacyState.class);
        currentStatesList.add(ProposalState.class);
        currentStatesList.add(IdleState.class);
        return currentStatesList;
    }
}
