/*
 * Event carrying a RideProposalContainer payload, with its payload class type inferred from the
 * expression.
 */
package via.rider.statemachine.events.proposal

import via.rider.frontend.entity.ride.RideProposalContainer
import via.statemachine.Event

class OnTimeSlotsProposalExpiredEvent : Event<RideProposalContainer>() {
    override fun getPayloadClassType() = RideProposalContainer::class.java
}
