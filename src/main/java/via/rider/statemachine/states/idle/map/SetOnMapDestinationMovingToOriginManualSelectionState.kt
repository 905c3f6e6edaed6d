/*
 * Despite its Origin wording, it extends SetDestinationMapMovingState, not the origin base; beyond
 * the two marker interfaces it changes only the addresses view visibility.
 */
package via.rider.statemachine.states.idle.map

import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.interfaces.MapMovingToManualSelectionStateInterface
import via.rider.statemachine.states.interfaces.SetOnMapInterface

open class SetOnMapDestinationMovingToOriginManualSelectionState<Payload : IdleStatePayload> :
    SetDestinationMapMovingState<Payload>(),
    SetOnMapInterface<Payload>,
    MapMovingToManualSelectionStateInterface<Payload> {
    /**
     * Fixed at ANIMATE_INVISIBLE, overriding whatever a supertype supplies.
     */
    override fun getAddressesViewVisibility(): AnimatedVisibility = AnimatedVisibility.ANIMATE_INVISIBLE
}
