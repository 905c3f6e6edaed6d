package via.rider.statemachine.states.interfaces

import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.payload.IdleStatePayload
import via.statemachine.StateInterface

/**
 * State that can set a location on the map; implementers override the visibility to show the
 * addresses view, otherwise it animates out.
 */
interface SetOnMapInterface<Payload : IdleStatePayload> : StateInterface<Payload> {

    /**
     * Contains state's logic on whether the addresses view should be
     * animated visible or invisible.
     *
     * @return `AnimatedVisibility.ANIMATE_INVISIBLE` by default.
     */
    fun getAddressesViewVisibility(): AnimatedVisibility = AnimatedVisibility.ANIMATE_INVISIBLE
}
