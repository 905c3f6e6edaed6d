/*
 * Set-on-map destination state that also implements the map-moving-to-POI interface while the map
 * moves to a chosen suggestion.
 */
package via.rider.statemachine.states.idle.suggestions

import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.interfaces.MapMovingToPoiStateInterface

class MapMovingToSelectedDestinationAddressSuggestionState<Payload : IdleStatePayload> : SetOnMapDestinationState<Payload>(), MapMovingToPoiStateInterface<Payload> {

    /**
     * This returns the same ANIMATE_INVISIBLE value as SetOnMapDestinationState, so the addresses
     * view stays hidden.
     */
    override fun getAddressesViewVisibility(): AnimatedVisibility = AnimatedVisibility.ANIMATE_INVISIBLE
}
