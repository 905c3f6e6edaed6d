/*
 * Builds the Cancel_ride_confirmation_impression event, which requires operational consent. Every
 * parameter is optional: each is written only when its argument is non-null, and the fee strings
 * only when they are also non-empty.
 */
package via.rider.analytics.logs.cancellation

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.frontend.entity.ride.RideStatus
import via.sdk.consentmanager.ConsentType

class CancelRideConfirmationImpressionAnalyticsLog(
    rideId: String?,
    rideStatus: RideStatus?,
    isRouteDisplayed: Boolean? = null,
    isRouteHasTasks: Boolean? = null,
    cancellationFee: String? = null,
    feeExplanation: String? = null,
    cancellationSource: CancellationSource? = null,
) : ConsentAwareAnalyticsLog(setOf(ConsentType.OPERATIONAL)) {

    override fun getName() ="Cancel_ride_confirmation_impression"

    init {
        rideId?.let { parameters[PARAM_NAME_RIDE_ID] = it }
        rideStatus?.let { parameters[PARAM_NAME_RIDE_STATUS] = it.name }
        // true becomes Yes and false becomes No, while a null flag writes no key.
        isRouteDisplayed?.let { parameters[PARAM_NAME_IS_ROUTE_DISPLAYED] = if (it) "Yes" else "No" }
        isRouteHasTasks?.let { parameters[PARAM_NAME_IS_ROUTE_HAS_TASKS] = if (!it) "No" else "Yes" }
        cancellationFee?.takeIf { it.isNotEmpty() }
            ?.let { parameters[PARAM_NAME_FEE_COST] = it }
        feeExplanation?.takeIf { it.isNotEmpty() }
            ?.let { parameters[PARAM_NAME_FEE_EXPLANATION] = it }
        // The source and the ride window start are written together, so with no source neither key
        // appears.
        cancellationSource?.let {
            parameters[PARAM_NAME_CANCEL_SOURCE] = it.name
            // NextRides marks a future ride; any other source, e.g. WaitForRide, gives now.
            parameters[PARAM_NAME_RIDE_WINDOW_START] = if (it is NextRides) FUTURE_RIDE_VALUE else NOW_VALUE
        }
    }

    companion object {
        private const val PARAM_NAME_RIDE_ID = "ride_id"
        private const val PARAM_NAME_RIDE_STATUS = "ride_status"
        private const val PARAM_NAME_IS_ROUTE_DISPLAYED = "is_route_shown"
        private const val PARAM_NAME_IS_ROUTE_HAS_TASKS = "is_route_tasks_shown"
        /**
         * The fee keys here carry a cancellation_ prefix, whereas Cancel_ride_request uses
         * cancellation_fee and fee_explanation.
         */
        private const val PARAM_NAME_FEE_COST = "cancellation_fee_cost"
        private const val PARAM_NAME_FEE_EXPLANATION = "cancellation_fee_explanation"
        private const val PARAM_NAME_CANCEL_SOURCE = "cancel_source"
        private const val PARAM_NAME_RIDE_WINDOW_START = "ride_window_start"
        private const val FUTURE_RIDE_VALUE = "future"
        private const val NOW_VALUE = "now"
    }
}
