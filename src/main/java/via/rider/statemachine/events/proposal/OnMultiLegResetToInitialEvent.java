/*
 * Declares a payload-less, Void-typed reset event tagged with the ResetToInitialEvent interface.
 */
package via.rider.statemachine.events.proposal;

import via.rider.statemachine.events.proposal.preschedule.ResetToInitialEvent;
import via.statemachine.Event;

public class OnMultiLegResetToInitialEvent extends Event<Void>  implements ResetToInitialEvent {

    @Override
    public Class getPayloadClassType() {
        return null;
    }
}
