/*
 * Declares a raw, payload-less state-machine event that reports null as its payload class and
 * BaseRiderTripState as its only supported current state.
 */
package via.rider.statemachine.events.toolbar;

import java.util.Collections;
import java.util.List;

import via.rider.statemachine.states.BaseRiderTripState;
import via.statemachine.Event;
import via.statemachine.State;

public class ChangePersonaRequestSent extends Event {
    @Override
    public Class getPayloadClassType() {
        return null;
    }

    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        return Collections.singletonList(BaseRiderTripState.class);
    }
}
