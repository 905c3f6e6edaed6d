package via.rider.statemachine.events.proposal;

import via.statemachine.Event;

/**
 * Rebooks an expired prescheduled proposal; the optional payload is the passengers count.
 */
public class RebookExpiredPreschdeuledProposalEvent extends Event<Integer> {

    @Override
    public Class getPayloadClassType() {
        return Integer.class;
    }
}
