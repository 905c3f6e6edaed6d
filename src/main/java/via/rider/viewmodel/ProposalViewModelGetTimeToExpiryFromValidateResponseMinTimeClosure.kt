/*
 * Function object that reads a ride proposal's time to expiry as a Double.
 */
package via.rider.viewmodel

import via.rider.frontend.entity.ride.RideProposal

internal object ProposalViewModelGetTimeToExpiryFromValidateResponseMinTimeClosure : (RideProposal) -> Double {
    override fun invoke(proposal: RideProposal): Double = proposal.getTimeToExpiry()
}
