/*
 * Origin-setting state that implements the map-moving interface, with its payload fixed to
 * IdleStatePayload.
 */
package via.rider.statemachine.states.idle.suggestions

import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.interfaces.MapMovingStateInterface

class SetOriginLastKnownLocationState : SetOriginState<IdleStatePayload>(), MapMovingStateInterface<IdleStatePayload> {

    /**
     * The addresses view is hidden while this state is active.
     */
    override fun getAddressesViewVisibility(): AnimatedVisibility = AnimatedVisibility.ANIMATE_INVISIBLE
}
