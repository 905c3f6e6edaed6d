/*
 * Destination map-moving state that also implements SetOnMapInterface. It overrides only the
 * addresses view visibility, returning ANIMATE_INVISIBLE so the view is hidden with animation
 * while the map moves.
 */
package via.rider.statemachine.states.idle

import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.map.SetDestinationMapMovingState
import via.rider.statemachine.states.interfaces.SetOnMapInterface

class SetOnMapDestinationMovingToSuggestionLocationState<Payload : IdleStatePayload> :
    SetDestinationMapMovingState<Payload>(), SetOnMapInterface<Payload> {

    override fun getAddressesViewVisibility(): AnimatedVisibility = AnimatedVisibility.ANIMATE_INVISIBLE
}
