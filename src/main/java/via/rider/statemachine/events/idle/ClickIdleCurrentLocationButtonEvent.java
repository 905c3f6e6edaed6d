package via.rider.statemachine.events.idle;

import java.util.Collections;
import java.util.List;

import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.statemachine.states.idle.IdleState;
import via.statemachine.Event;
import via.statemachine.State;

/**
 * This Event should fired when a user click on the current location btn.
 */
public class ClickIdleCurrentLocationButtonEvent extends Event<ViaLatLng> {

    /**
     * The payload is the user's current location as a ViaLatLng.
     */
    public ClickIdleCurrentLocationButtonEvent() {
        super();
    }

    /**
     * This event was relevant only for idle state.
     */
    @Override
    public List<Class<? extends State>> getSupportedCurrentStates() {
        // Only IdleState and its subclasses accept this event.
        return Collections.singletonList(IdleState.class);
    }

    /**
     * This event needs data of the user current location.
     *
     * @return {@link ViaLatLng}
     */
    @Override
    public Class getPayloadClassType() {
        return ViaLatLng.class;
    }
}
