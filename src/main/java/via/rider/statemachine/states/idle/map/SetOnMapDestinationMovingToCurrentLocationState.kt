/*
 * A set-on-map destination state, used while the map moves to the current location, that differs
 * from its parent only by hiding the addresses view with an animation.
 */
package via.rider.statemachine.states.idle.map

import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.interfaces.SetOnMapInterface

/**
 * When map is moving to current location
 */
class SetOnMapDestinationMovingToCurrentLocationState<Payload : IdleStatePayload> :
    SetDestinationMovingToCurrentLocationState<Payload>(), SetOnMapInterface<Payload> {
    override fun getAddressesViewVisibility(): AnimatedVisibility = AnimatedVisibility.ANIMATE_INVISIBLE
}
