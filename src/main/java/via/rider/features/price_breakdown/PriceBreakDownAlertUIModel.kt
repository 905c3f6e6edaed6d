/*
 * Identifies the proposal whose price breakdown is shown, with its optional ride supplier.
 */
package via.rider.features.price_breakdown

import via.rider.frontend.entity.ride.RideSupplier

data class PriceBreakDownAlertUIModel(
    val proposalId: Long, val rideSupplier: RideSupplier?,
)
