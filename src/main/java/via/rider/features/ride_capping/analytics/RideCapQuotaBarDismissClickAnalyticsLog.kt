/*
 * Describes the analytics event for dismissing the ride-cap quota bar. Its four constructor values
 * become string parameters, and the state passes through the shared stateKey mapping.
 */
package via.rider.features.ride_capping.analytics

import via.rider.features.ride_capping.model.RideCappingIndicatorCircleState

class RideCapQuotaBarDismissClickAnalyticsLog(
    private val subserviceName: String,
    private val rideCapState: RideCappingIndicatorCircleState,
    private val remainingRides: Int,
    private val renewDate: String
) : RideCapAnalyticsLog() {

    override fun getName(): String
        = "ride_cap_quota_bar_dismiss_click"

    /**
     * The remaining rides count is sent as its decimal text, and renewDate is sent exactly as
     * given, including when it is empty.
     */
    override fun getParameters(): HashMap<String, String> = hashMapOf(
            "current_service_name" to subserviceName,
            "state" to stateKey(rideCapState),
            "remaining_rides" to remainingRides.toString(),
            "renew_date" to renewDate
        )
}
