/*
 * Origin-setting state that implements the map-moving interface after a proposal and hides the
 * addresses view.
 */
package via.rider.statemachine.states.idle.suggestions

import via.rider.statemachine.AnimatedVisibility
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.states.idle.SetOriginState
import via.rider.statemachine.states.interfaces.MapMovingStateInterface

class SetOriginAfterProposalState : SetOriginState<IdleStatePayload>(), MapMovingStateInterface<IdleStatePayload> {

    /**
     * This returns ANIMATE_INVISIBLE, whereas SetDestinationAfterProposalState returns
     * ANIMATE_VISIBLE.
     */
    override fun getAddressesViewVisibility(): AnimatedVisibility = AnimatedVisibility.ANIMATE_INVISIBLE
}
