/*
 * Destination-setting state that implements the map-moving interface after a proposal and shows
 * the addresses view.
 */
package via.rider.statemachine.states.idle.suggestions

import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.interfaces.MapMovingStateInterface

class SetDestinationAfterProposalState : SetDestinationState<IdleStatePayload>(), MapMovingStateInterface<IdleStatePayload> {

    /**
     * This returns ANIMATE_VISIBLE, whereas SetOriginAfterProposalState returns ANIMATE_INVISIBLE.
     */
    override fun getAddressesViewVisibility(): AnimatedVisibility = AnimatedVisibility.ANIMATE_VISIBLE
}
