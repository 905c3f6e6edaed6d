package via.rider.statemachine.events.idle;

import via.rider.statemachine.payload.ClickSetOriginEventPayload;

import via.statemachine.Event;

/**
 * Click on the set-origin button; the payload holds the current map location.
 */
public class ClickSetOriginEvent extends Event<ClickSetOriginEventPayload> {

    @Override
    public Class getPayloadClassType() {
        return ClickSetOriginEventPayload.class;
    }
}
