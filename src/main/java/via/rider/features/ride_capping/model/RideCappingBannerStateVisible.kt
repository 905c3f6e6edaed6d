/*
 * Holds the banner's display values, all derived once at construction from the rider constraint.
 * The circle state decides visibility and title, and the end date is formatted for the renew
 * label.
 */
package via.rider.features.ride_capping.model

import ridewithvia.mts.maricopamet.R
import via.rider.frontend.entity.rider.RiderConstraint
import kotlin.math.ceil

data class RideCappingBannerStateVisible(
    val riderConstraint: RiderConstraint,
    val subServiceId: String
) : RideCappingStateBase() {
    val remainingRides: Int = riderConstraint.remainingRides
    val circleState = resolveCircleState(riderConstraint)
    /**
     * Only EMPTY hides the banner, so the EMPTY title below applies only while the banner is
     * hidden.
     */
    val visible: Boolean = circleState != RideCappingIndicatorCircleState.EMPTY
    val titleRes: Int = if (circleState == RideCappingIndicatorCircleState.EMPTY) R.string.rideCapBannerNoRidesTitle else R.string.rideCapRemainingRidesTitle
    val renewLabelRes: Int = R.string.rideCapRenewLabel
    /**
     * With no end date the renew date is an empty string.
     */
    val renewDate: String = riderConstraint.formatEndDate() ?: ""

    companion object {
        // Warning applies only to limits above 20, when at most 20% of the rides are left.
        fun resolveCircleState(riderConstraint: RiderConstraint): RideCappingIndicatorCircleState {
            val remaining = riderConstraint.remainingRides
            return when {
                remaining <= 0 -> RideCappingIndicatorCircleState.EMPTY
                remaining <= 2 -> RideCappingIndicatorCircleState.ERROR
                riderConstraint.limit.let {
                    // Example: a limit of 30 gives ceil(6.0) = 6, so 6 rides left is WARNING and 7
                    // is GOOD. A limit of 20 or no limit never warns.
                    it != null && it > 20 && remaining <= ceil(it * 0.2)
                } -> RideCappingIndicatorCircleState.WARNING
                else -> RideCappingIndicatorCircleState.GOOD
            }
        }
    }
}
