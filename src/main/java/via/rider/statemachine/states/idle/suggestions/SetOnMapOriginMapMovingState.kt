/*
 * Origin state that combines the set-on-map and map-moving interfaces and hides the addresses
 * view.
 */
package via.rider.statemachine.states.idle.suggestions

import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.interfaces.MapMovingStateInterface
import via.rider.statemachine.states.interfaces.SetOnMapInterface

/**
 * This extends SetOriginState directly, so an "is SetOnMapOriginState" check does not match it.
 */
open class SetOnMapOriginMapMovingState<Payload : IdleStatePayload> : SetOriginState<Payload>(), SetOnMapInterface<Payload>, MapMovingStateInterface<Payload> {

    /**
     * Fixed value; nothing is inherited from SetOnMapOriginState here.
     */
    override fun getAddressesViewVisibility(): AnimatedVisibility = AnimatedVisibility.ANIMATE_INVISIBLE
}
