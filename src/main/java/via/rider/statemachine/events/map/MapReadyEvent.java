/*
 * Declares a state-machine event carrying a ViaLatLng position, with a matching payload class and
 * an immutable single-element supported-state list that names only BaseRiderTripState.
 */
package via.rider.statemachine.events.map;

import java.util.Collections;
import java.util.List;

import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.statemachine.states.BaseRiderTripState;
import via.statemachine.Event;
import via.statemachine.State;

public class MapReadyEvent extends Event<ViaLatLng> {

    @Override
    public Class getPayloadClassType() {
        return ViaLatLng.class;
    }

    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        return Collections.singletonList(BaseRiderTripState.class);
    }
}
