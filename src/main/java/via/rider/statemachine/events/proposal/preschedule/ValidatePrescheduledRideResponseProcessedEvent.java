/*
 * Declares a state-machine event carrying a RideProposalContainer, supported only in
 * ProcessingValidatePrescheduleRideResponseState.
 */
package via.rider.statemachine.events.proposal.preschedule;

import java.util.Collections;
import java.util.List;

import via.rider.frontend.entity.ride.RideProposalContainer;
import via.rider.statemachine.states.proposal.preschedule.ProcessingValidatePrescheduleRideResponseState;
import via.statemachine.Event;
import via.statemachine.State;

public class ValidatePrescheduledRideResponseProcessedEvent extends Event<RideProposalContainer> {
    @Override
    public Class getPayloadClassType() {
        return RideProposalContainer.class;
    }

    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        // Supported in the processing state alone, returned as an immutable single-element list.
        return Collections.singletonList(ProcessingValidatePrescheduleRideResponseState.class);
    }

    /**
     * Reports the container as optional, so the event may arrive without a proposal container.
     */
    @Override
    public boolean isPayloadRequired() {
        return false;
    }
}
