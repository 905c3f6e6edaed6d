/*
 * Base origin state for picking on the map; it is generic over the payload so that subclasses can
 * keep or narrow it.
 */
package via.rider.statemachine.states.idle.suggestions

import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.interfaces.SetOnMapInterface

open class SetOnMapOriginState<Payload : IdleStatePayload> : SetOriginState<Payload>(), SetOnMapInterface<Payload> {

    /**
     * Subclasses that do not override this inherit ANIMATE_INVISIBLE, which hides the addresses
     * view.
     */
    override fun getAddressesViewVisibility(): AnimatedVisibility = AnimatedVisibility.ANIMATE_INVISIBLE
}
