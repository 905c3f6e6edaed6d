/*
 * Declares a state-machine event carrying an APIError. It reports APIError as its payload class
 * and names BaseRiderTripState as its only supported current state, in an immutable single-element
 * list.
 */
package via.rider.statemachine.events.toolbar;

import java.util.Collections;
import java.util.List;

import via.rider.infra.frontend.error.APIError;
import via.rider.statemachine.states.BaseRiderTripState;
import via.statemachine.Event;
import via.statemachine.State;

public class ChangePersonaErrorEvent extends Event<APIError> {
    @Override
    public Class getPayloadClassType() {
        return APIError.class;
    }

    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        return Collections.singletonList(BaseRiderTripState.class);
    }
}
