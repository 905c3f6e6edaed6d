package via.rider.statemachine.events.proposal;

import via.statemachine.Event;

/**
 * Click on the cancel button of the preschedule flow; carries no payload.
 */
public class ClickCancelPrescheduleProposalButtonEvent extends Event<Void> {

    @Override
    public Class getPayloadClassType() {
        return null;
    }
}
