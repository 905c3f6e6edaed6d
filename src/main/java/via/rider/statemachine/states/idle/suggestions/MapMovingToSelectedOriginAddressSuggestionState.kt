/*
 * Set-on-map origin state used while the map moves to a chosen suggestion.
 */
package via.rider.statemachine.states.idle.suggestions

import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.payload.IdleStatePayload

class MapMovingToSelectedOriginAddressSuggestionState<Payload : IdleStatePayload> : SetOnMapOriginState<Payload>() {

    /**
     * This repeats the parent's ANIMATE_INVISIBLE value.
     */
    override fun getAddressesViewVisibility(): AnimatedVisibility = AnimatedVisibility.ANIMATE_INVISIBLE
}
