/*
 * Declares a state-machine event carrying a ChoosePersonaResponse, which it reports as its payload
 * class. Its supported-state list is an immutable single-element list naming only
 * BaseRiderTripState.
 */
package via.rider.statemachine.events.toolbar;

import java.util.Collections;
import java.util.List;

import via.rider.frontend.response.ChoosePersonaResponse;
import via.rider.statemachine.states.BaseRiderTripState;
import via.statemachine.Event;
import via.statemachine.State;

public class PersonaChangeResponseEvent extends Event<ChoosePersonaResponse> {

    @Override
    public Class getPayloadClassType() {
        return ChoosePersonaResponse.class;
    }

    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        return Collections.singletonList(BaseRiderTripState.class);
    }
}
