/*
 * Builds the Cancel_ride_confirmed event, which requires analytics consent. The cancel source is
 * always written, while the ride id, status and both route flags are written only when they are
 * non-null.
 */
package via.rider.analytics.logs.cancellation

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.frontend.entity.ride.RideStatus
import via.sdk.consentmanager.ConsentType

class CancelRideConfirmedAnalyticsLog(
    rideId: String?,
    rideStatus: RideStatus?,
    source: CancellationSource,
    isRouteDisplayed: Boolean? = null,
    isRouteHasTasks: Boolean? = null,
) : ConsentAwareAnalyticsLog(setOf(ConsentType.ANALYTICS)) {

    override fun getName() ="Cancel_ride_confirmed"

    init {
        rideId?.let { parameters[PARAM_NAME_RIDE_ID] = it }
        rideStatus?.let { parameters[PARAM_NAME_RIDE_STATUS] = it.name }
        // The source is non-null, so cancel_source appears on every confirmed event.
        parameters[PARAM_NAME_CANCEL_SOURCE] = source.name
        // true becomes Yes and false becomes No, and a null flag writes no key.
        isRouteDisplayed?.let { parameters[PARAM_NAME_IS_ROUTE_DISPLAYED] = if (it) "Yes" else "No" }
        isRouteHasTasks?.let { parameters[PARAM_NAME_IS_ROUTE_HAS_TASKS] = if (!it) "No" else "Yes" }
    }

    companion object {
        private const val PARAM_NAME_RIDE_ID = "ride_id"
        private const val PARAM_NAME_RIDE_STATUS = "ride_status"
        private const val PARAM_NAME_IS_ROUTE_DISPLAYED = "is_route_shown"
        private const val PARAM_NAME_IS_ROUTE_HAS_TASKS = "is_route_tasks_shown"
        private const val PARAM_NAME_CANCEL_SOURCE = "cancel_source"
    }

}
