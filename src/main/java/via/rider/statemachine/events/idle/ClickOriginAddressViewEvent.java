/*
 * Event with no payload, typed Void, for a click on the origin address view. It is supported in
 * SetOriginState and SetDestinationState, and its bubble-view subclass lists the same two states.
 */
package via.rider.statemachine.events.idle;

import java.util.Arrays;
import java.util.List;

import via.rider.statemachine.states.idle.SetDestinationState;
import via.rider.statemachine.states.idle.SetOriginState;
import via.statemachine.Event;
import via.statemachine.State;

public class ClickOriginAddressViewEvent extends Event<Void> {
    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        return Arrays.asList(SetOriginState.class,
                             SetDestinationState.class);
    }

    @Override
    public Class getPayloadClassType() {
        // Null here marks that the event has no payload, while some sibling events return
        // Void.class instead.
        return null;
    }
}
