package via.rider.statemachine.events.idle;

import via.statemachine.Event;

/**
 * Click on the destination search field; carries no payload.
 */
public class ClickSearchDestinationAddressViewEvent extends Event<Void> {

    @Override
    public Class getPayloadClassType() {
        return null;
    }
}
