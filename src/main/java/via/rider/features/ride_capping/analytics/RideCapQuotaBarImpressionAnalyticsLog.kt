/*
 * Describes the ride-cap quota bar impression event, with the same parameters as the dismiss
 * event. As a data class, two instances with equal fields are equal.
 */
package via.rider.features.ride_capping.analytics

import via.rider.features.ride_capping.model.RideCappingIndicatorCircleState

data class RideCapQuotaBarImpressionAnalyticsLog(
    private val subserviceName: String,
    private val rideCapState: RideCappingIndicatorCircleState,
    private val remainingRides: Int,
    private val renewDate: String
) : RideCapAnalyticsLog() {

    override fun getName(): String
        = "ride_cap_quota_bar_impression"

    /**
     * The state goes through the base stateKey, so WARNING and GOOD send the same value.
     */
    override fun getParameters(): HashMap<String, String> = hashMapOf(
            "current_service_name" to subserviceName,
            "state" to stateKey(rideCapState),
            "remaining_rides" to remainingRides.toString(),
            "renew_date" to renewDate
        )
}
