package via.rider.statemachine.events.idle;

import via.statemachine.Event;

/**
 * The pickup/dropoff bottom sheet changed; the payload is the new bottom sheet state.
 */
public class PickupDropoffBottomStateChangedEvent extends Event<Integer> {

    @Override
    public Class getPayloadClassType() {
        return Integer.class;
    }
}
