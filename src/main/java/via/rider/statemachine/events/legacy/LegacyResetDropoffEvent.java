/*
 * Declares a state-machine event with a Boolean payload that is supported only while the current
 * state is the legacy, proposal or idle state.
 */
package via.rider.statemachine.events.legacy;

import java.util.ArrayList;
import java.util.List;

import via.rider.statemachine.states.LegacyState;
import via.rider.statemachine.states.idle.IdleState;
import via.rider.statemachine.states.proposal.ProposalState;
import via.statemachine.Event;
import via.statemachine.State;

public class LegacyResetDropoffEvent extends Event<Boolean> {

    @Override
    public Class getPayloadClassType() {
        return Boolean.class;
    }

    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        // A fresh list is built on every call, so edits a caller makes to the returned list never
        // affect later calls.
        List<Class<? extends State>> currentStatesList = new ArrayList<>();
        currentStatesList.add(LegacyState.class);
        currentStatesList.add(ProposalState.class);
        currentStatesList.add(IdleState.class);
        return currentStatesList;
    }
}
