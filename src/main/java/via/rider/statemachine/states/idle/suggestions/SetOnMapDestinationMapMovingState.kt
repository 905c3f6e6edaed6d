/*
 * Destination state that combines the set-on-map and map-moving interfaces and hides the addresses
 * view.
 */
package via.rider.statemachine.states.idle.suggestions

import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.interfaces.MapMovingStateInterface
import via.rider.statemachine.states.interfaces.SetOnMapInterface

/**
 * This extends SetDestinationState directly, so an "is SetOnMapDestinationState" check does not
 * match it.
 */
open class SetOnMapDestinationMapMovingState<Payload : IdleStatePayload> : SetDestinationState<Payload>(), SetOnMapInterface<Payload>, MapMovingStateInterface<Payload> {

    /**
     * Fixed value; nothing is inherited from SetOnMapDestinationState here.
     */
    override fun getAddressesViewVisibility(): AnimatedVisibility = AnimatedVisibility.ANIMATE_INVISIBLE
}
