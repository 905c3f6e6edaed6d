/*
 * Picks the proposal type string for analytics, keeping the proposal's own type and filling in a
 * default when that is null or empty.
 */
package via.rider.statemachine.analytics

import android.text.TextUtils
import via.rider.frontend.entity.ride.RideProposal
import via.rider.frontend.entity.ride.RideSupplier

interface ProposalAnalytics {
    companion object ProposalTypeResolver {
        fun resolveProposalType(rideProposal: RideProposal, rideSupplier: RideSupplier?): String? {
            var proposalType = rideProposal.proposalType

            // TextUtils.isEmpty treats null and "" alike, so both fall back; a null supplier
            // yields "via".
            if(TextUtils.isEmpty(proposalType)) {
                proposalType = if(rideSupplier == RideSupplier.PUBLIC_TRANSPORT) {
                    "public_transport"
                } else {
                    "via"
                }
            }

            return proposalType
        }
    }
}
