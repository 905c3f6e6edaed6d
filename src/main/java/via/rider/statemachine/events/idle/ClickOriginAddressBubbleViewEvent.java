/*
 * Event for a click on the origin address in the bubble view, extending the origin address click
 * event and overriding both of its methods.
 */
package via.rider.statemachine.events.idle;

import java.util.Arrays;
import java.util.List;

import via.rider.statemachine.states.idle.SetDestinationState;
import via.rider.statemachine.states.idle.SetOriginState;
import via.statemachine.State;

public class ClickOriginAddressBubbleViewEvent extends ClickOriginAddressViewEvent {
    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        return Arrays.asList(SetOriginState.class,
                             SetDestinationState.class);
    }

    @Override
    public Class getPayloadClassType() {
        // Returns null like the parent, so the event carries no payload.
        return null;
    }

}
