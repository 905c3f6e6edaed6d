package via.rider.statemachine.events.idle;

import via.statemachine.Event;

/**
 * Clears the origin address input; the payload is the new (empty) input text.
 */
public class ClickClearOriginAddressInputEvent extends Event<String> {

    @Override
    public Class getPayloadClassType() {
        return String.class;
    }
}
