/*
 * Builds the Cancel_ride_request event, which requires analytics consent. The init block always
 * writes the cancel source's name and the ride window start. It writes the ride id, status, route
 * flags, fee and fee explanation only when they are supplied. All key names live in the companion
 * object.
 */
package via.rider.analytics.logs.cancellation

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.frontend.entity.ride.RideStatus
import via.sdk.consentmanager.ConsentType

class CancelRideAnalyticsLog constructor(
    source: CancellationSource,
    rideId: String?,
    rideStatus: RideStatus?,
    rideWindowStart: RideWindowStart = RideWindowStart.Now,
    isRouteDisplayed: Boolean? = null,
    isRouteHasTasks: Boolean? = null,
    cancellationFee: String? = null,
    feeExplanation: String? = null,
) : ConsentAwareAnalyticsLog(setOf(ConsentType.ANALYTICS)) {

    /**
     * Only two ride windows exist, and the constructor defaults to Now when the caller omits one.
     */
    enum class RideWindowStart() {
        Now,
        Future
    }

    override fun getName() ="Cancel_ride_request"

    init {
        parameters[PARAM_NAME_CANCEL_SOURCE] = source.name
        rideId?.let { parameters[PARAM_NAME_RIDE_ID] = it }
        rideStatus?.let { parameters[PARAM_NAME_RIDE_STATUS] = it.name }
        // Optional booleans become Yes or No text, and a null flag leaves its key out entirely.
        isRouteDisplayed?.let { parameters[PARAM_NAME_IS_ROUTE_DISPLAYED] = if (it) "Yes" else "No" }
        isRouteHasTasks?.let { parameters[PARAM_NAME_IS_ROUTE_HAS_TASKS] = if (!it) "No" else "Yes" }
        // An empty string counts as absent, so a fee of "" writes no cancellation_fee key.
        cancellationFee?.takeIf { it.isNotEmpty() }
            ?.let { parameters[PARAM_NAME_FEE_COST] = it }
        feeExplanation?.takeIf { it.isNotEmpty() }
            ?.let { parameters[PARAM_NAME_FEE_EXPLANATION] = it }
        // The enum name is lowercased, so Now gives now and Future gives future.
        parameters[PARAM_NAME_RIDE_WINDOW_START] = rideWindowStart.toString().lowercase()
    }

    companion object {
        private const val PARAM_NAME_CANCEL_SOURCE = "cancel_source"
        private const val PARAM_NAME_RIDE_ID = "ride_id"
        private const val PARAM_NAME_RIDE_STATUS = "ride_status"
        private const val PARAM_NAME_IS_ROUTE_DISPLAYED = "is_route_shown"
        private const val PARAM_NAME_IS_ROUTE_HAS_TASKS = "is_route_tasks_shown"
        private const val PARAM_NAME_FEE_COST = "cancellation_fee"
        private const val PARAM_NAME_FEE_EXPLANATION = "fee_explanation"
        private const val PARAM_NAME_RIDE_WINDOW_START = "ride_window_start"
    }
}
