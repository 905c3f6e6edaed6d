/*
 * Base for ride-cap analytics events, declaring analytics consent as the consent they require and
 * mapping the indicator circle state to the value sent as "state".
 */
package via.rider.features.ride_capping.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.features.ride_capping.model.RideCappingIndicatorCircleState
import via.sdk.consentmanager.ConsentType

abstract class RideCapAnalyticsLog : ConsentAwareAnalyticsLog(
    setOf(ConsentType.ANALYTICS)
) {

    /**
     * GOOD and WARNING both map to "renewed_rides", so the logged key cannot tell them apart.
     */
    protected fun stateKey(state: RideCappingIndicatorCircleState): String = when (state) {
        RideCappingIndicatorCircleState.EMPTY -> "no_rides"
        RideCappingIndicatorCircleState.ERROR -> "last_rides"
        RideCappingIndicatorCircleState.GOOD,
        RideCappingIndicatorCircleState.WARNING -> "renewed_rides"
    }
}
