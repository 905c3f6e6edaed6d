/*
 * Final variant of SetOriginMovingToCurrentLocationState that adds SetOnMapInterface and reports
 * ANIMATE_INVISIBLE for the addresses view; nothing else is overridden.
 */
package via.rider.statemachine.states.idle.map

import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.interfaces.SetOnMapInterface

/**
 * When map is moving to current location
 */
class SetOnMapOriginMovingToCurrentLocationState<Payload : IdleStatePayload> :
    SetOriginMovingToCurrentLocationState<Payload>(), SetOnMapInterface<Payload> {
    /**
     * Constant result; no payload data is consulted.
     */
    override fun getAddressesViewVisibility(): AnimatedVisibility = AnimatedVisibility.ANIMATE_INVISIBLE
}
