package via.rider.statemachine.states.idle.suggestions;

import via.rider.statemachine.payload.EditIdleAddressStatePayload;
import via.rider.statemachine.states.idle.SetOriginState;
import via.rider.statemachine.states.interfaces.EditIdleAddressStateInterface;

/**
 * The state where the user choosing his desired trip origin.
 */
public class EditOriginAddressState<Payload extends EditIdleAddressStatePayload> extends SetOriginState<Payload>
        implements EditIdleAddressStateInterface<Payload> {

}
