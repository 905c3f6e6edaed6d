/*
 * Declares a destination-editing state that adds no members of its own and inherits all behaviour
 * from SetDestinationState.
 */
package via.rider.statemachine.states.idle.suggestions;

import via.rider.statemachine.payload.EditIdleAddressStatePayload;
import via.rider.statemachine.states.idle.SetDestinationState;
import via.rider.statemachine.states.interfaces.EditIdleAddressStateInterface;

/**
 * Payload is narrowed to EditIdleAddressStatePayload or its subclasses.
 */
public class EditDestinationAddressState<Payload extends EditIdleAddressStatePayload> extends SetDestinationState<Payload>
        implements EditIdleAddressStateInterface<Payload> {
}
