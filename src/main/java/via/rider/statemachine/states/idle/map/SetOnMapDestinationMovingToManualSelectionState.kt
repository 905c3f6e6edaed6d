/*
 * Idle-map state on the destination moving base that also carries SetOnMapInterface and
 * MapMovingToManualSelectionStateInterface, changing only the addresses view visibility.
 */
package via.rider.statemachine.states.idle.map

import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.interfaces.MapMovingToManualSelectionStateInterface
import via.rider.statemachine.states.interfaces.SetOnMapInterface

open class SetOnMapDestinationMovingToManualSelectionState<Payload : IdleStatePayload> :
    SetDestinationMapMovingState<Payload>(),
    SetOnMapInterface<Payload>,
    MapMovingToManualSelectionStateInterface<Payload> {
    /**
     * Always ANIMATE_INVISIBLE here, replacing any value inherited from the supertypes.
     */
    override fun getAddressesViewVisibility(): AnimatedVisibility = AnimatedVisibility.ANIMATE_INVISIBLE
}
