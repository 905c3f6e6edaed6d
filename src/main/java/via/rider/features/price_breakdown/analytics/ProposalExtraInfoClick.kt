/*
 * Builds a consent-aware proposal_extra_info_click event whose parameter map holds the rider and
 * proposal ids as text plus a supplier label.
 */
package via.rider.features.price_breakdown.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.frontend.entity.ride.RideSupplier

class ProposalExtraInfoClick(
    riderId: Long,
    proposalId: Long,
    rideSupplier: RideSupplier?
) : ConsentAwareAnalyticsLog() {

    init {
        parameters.putAll(
            object : HashMap<String, String?>() {
                init {
                    put("rider_id", riderId.toString())
                    put("proposal_id", proposalId.toString())
                    // The supplier maps to flex or via_express. A null supplier and every other
                    // supplier fall back to via.
                    put(
                        "ride_supplier",
                        when (rideSupplier) {
                            RideSupplier.FLEX -> "flex"
                            RideSupplier.VIA_EXPRESS -> "via_express"
                            else -> "via"
                        },
                    )
                }
            },
        )
    }

    override fun getName() = "proposal_extra_info_click"
}
