/*
 * Serializable bundle of origin, destination, chosen ride proposal and nonce details; only
 * nonceDetails may be null.
 */
package via.rider.features.accept_proposals.models

import java.io.Serializable
import via.rider.frontend.entity.location.EnteredLocation
import via.rider.frontend.entity.payment.NonceDetails
import via.rider.frontend.entity.ride.RideProposalContainer

class AcceptProposalModel(
    val origin: EnteredLocation,
    val destination: EnteredLocation,
    val selectedProposal: RideProposalContainer,
    val nonceDetails: NonceDetails?,
) : Serializable
