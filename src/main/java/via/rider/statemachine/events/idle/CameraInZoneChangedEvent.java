/*
 * Event that carries an InZoneStatus payload and is supported only while the current state is
 * BaseRiderTripState.
 */
package via.rider.statemachine.events.idle;

import java.util.Collections;
import java.util.List;

import via.rider.statemachine.payload.InZoneStatus;
import via.rider.statemachine.states.BaseRiderTripState;
import via.statemachine.Event;
import via.statemachine.State;

public class CameraInZoneChangedEvent extends Event<InZoneStatus> {

    /**
     * @return data type that represent the camera view in zone status.
     */
    @Override
    public Class getPayloadClassType() {
        return InZoneStatus.class;
    }

    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        // The list holds BaseRiderTripState alone, so the event is tied to that trip state type
        // and not to the base State type.
        return Collections.singletonList(BaseRiderTripState.class);
    }
}
