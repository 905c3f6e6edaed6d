package via.rider.statemachine.events.idle;

import via.rider.features.home_search_screen.model.PickupDropoffInitEventPayload;
import via.statemachine.Event;

/**
 * The payload is a PickupDropoffInitEventPayload; the supported states come from the Event base
 * class.
 */
public class PickupDropoffBottomStateInitEvent extends Event<PickupDropoffInitEventPayload> {

    /**
     * @return data type that is needed by the event.
     */
    @Override
    public Class getPayloadClassType() {
        return PickupDropoffInitEventPayload.class;
    }

}
