/*
 * Builds a consent-aware analytics event named price_breakdown_impression. Its parameters carry
 * the rider id, the proposal id and a ride supplier label, all as strings.
 */
package via.rider.features.price_breakdown.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.frontend.entity.ride.RideSupplier

class PriceBreakdownImpressionEvent(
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
                    // Only FLEX and VIA_EXPRESS get their own label. A null supplier or any other
                    // value is reported as via.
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

    override fun getName() = "price_breakdown_impression"
}
