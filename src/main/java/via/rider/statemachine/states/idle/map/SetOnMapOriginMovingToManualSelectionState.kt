/*
 * Origin-side counterpart built on SetOriginMapMovingState with SetOnMapInterface and
 * MapMovingToManualSelectionStateInterface; it stays open for subclasses and overrides only the
 * visibility getter.
 */
package via.rider.statemachine.states.idle.map

import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.interfaces.MapMovingToManualSelectionStateInterface
import via.rider.statemachine.states.interfaces.SetOnMapInterface

open class SetOnMapOriginMovingToManualSelectionState<Payload : IdleStatePayload> :
    SetOriginMapMovingState<Payload>(),
    SetOnMapInterface<Payload>,
    MapMovingToManualSelectionStateInterface<Payload> {
    /**
     * Constant ANIMATE_INVISIBLE; no state or payload is read.
     */
    override fun getAddressesViewVisibility(): AnimatedVisibility = AnimatedVisibility.ANIMATE_INVISIBLE
}
