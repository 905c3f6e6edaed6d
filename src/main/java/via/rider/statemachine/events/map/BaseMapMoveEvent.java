/*
 * Declares a state-machine event whose payload is a map CameraPosition. Its supported-state list
 * holds only the base State class itself, in an immutable single-element list.
 */
package via.rider.statemachine.events.map;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.Collections;
import java.util.List;

import via.statemachine.Event;
import via.statemachine.State;

public class BaseMapMoveEvent extends Event<CameraPosition> {

    @Override
    public Class getPayloadClassType() {
        return CameraPosition.class;
    }

    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        return Collections.singletonList(State.class);
    }

}
