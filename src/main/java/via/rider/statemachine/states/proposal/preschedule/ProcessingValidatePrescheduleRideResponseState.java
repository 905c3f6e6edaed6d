/*
 * A preschedule state for processing the validate-preschedule ride response. It implements the
 * optional-spinner interface and always answers true to isSpinnerMode, so this state runs in
 * spinner mode.
 */
package via.rider.statemachine.states.proposal.preschedule;

import via.rider.statemachine.payload.ProcessingValidatePrescheduleRideResponseStatePayload;
import via.rider.statemachine.states.proposal.OptionalSpinnerStateInterface;

public class ProcessingValidatePrescheduleRideResponseState<ChildOfPrescheduleStatePayload extends ProcessingValidatePrescheduleRideResponseStatePayload> extends PrescheduleState<ChildOfPrescheduleStatePayload> implements OptionalSpinnerStateInterface<ChildOfPrescheduleStatePayload> {

    @Override
    public boolean isSpinnerMode() {
        return true;
    }
}
