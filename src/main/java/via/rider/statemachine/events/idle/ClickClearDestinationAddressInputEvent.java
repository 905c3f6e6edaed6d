package via.rider.statemachine.events.idle;

import via.statemachine.Event;

/**
 * Clears the destination address input; the payload is the new (empty) input text.
 */
public class ClickClearDestinationAddressInputEvent extends Event<String> {

    @Override
    public Class getPayloadClassType() {
        return String.class;
    }
}
