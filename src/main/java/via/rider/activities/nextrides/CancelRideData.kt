/*
 * Bundles what a ride or series cancellation needs: ids, ride count, single-ride flag, and
 * optional proposal, sub-service, reason and fee text.
 */
package via.rider.activities.nextrides

import via.rider.features.cancellation.CancellationReasonModel

data class CancelRideData(
    val seriesId: Long,
    val ridesNumber: Int,
    val isSingleRide: Boolean,
    val rideId: Long,
    val proposalId: String?,
    val subService: String?,
    val cancelReason: CancellationReasonModel?,
    val cancelFee: String?,
    val cancelFeeExplanation: String?
)
