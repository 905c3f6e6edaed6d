/*
 * Marker interface that narrows the idle-state payload bound to EditIdleAddressStatePayload and
 * adds no methods.
 */
package via.rider.statemachine.states.interfaces;

import via.rider.statemachine.payload.EditIdleAddressStatePayload;

public interface EditIdleAddressStateInterface<Payload extends EditIdleAddressStatePayload> extends IdleStateInterface<Payload> {

}
