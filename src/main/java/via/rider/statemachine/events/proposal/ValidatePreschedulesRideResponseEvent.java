/*
 * Declares a state-machine event carrying a ValidatePrescheduledRideResponse that must be present.
 * It is accepted in five states: the requesting-validation state, timeslot reselection, proposal,
 * preschedule and idle.
 */
package via.rider.statemachine.events.proposal;

import java.util.Arrays;
import java.util.List;

import via.rider.features.timeslots.state.ReselectTimeslotState;
import via.rider.frontend.response.ValidatePrescheduledRideResponse;
import via.rider.statemachine.states.idle.IdleState;
import via.rider.statemachine.states.proposal.ProposalState;
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState;
import via.rider.statemachine.states.proposal.preschedule.RequestingValidatePrescheduledRideState;
import via.statemachine.Event;
import via.statemachine.State;

public class ValidatePreschedulesRideResponseEvent extends Event<ValidatePrescheduledRideResponse> {

    @Override
    public Class getPayloadClassType() {
        return ValidatePrescheduledRideResponse.class;
    }

    /**
     * Reports the payload as required, unlike the processed-response event, which reports its
     * payload as optional.
     */
    @Override
    public boolean isPayloadRequired() {
        return true;
    }

    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        // Arrays.asList gives a fixed-size list, so adding a state to the result or removing one
        // from it throws.
        return Arrays.asList(RequestingValidatePrescheduledRideState.class, ReselectTimeslotState.class,
                ProposalState.class, PrescheduleState.class, IdleState.class);
    }
}
