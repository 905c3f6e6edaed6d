/*
 * Holds six ride statuses treated as final. @JvmField exposes the list to Java as a static field
 * without a getter.
 */
package via.rider.features.cancellation

import via.rider.frontend.entity.ride.RideStatus

object RideStatusGroups {

    @JvmField
    val finalRideStatuses = listOf(
        RideStatus.BOARDED,
        RideStatus.FINISHED,
        RideStatus.CANCELLED,
        RideStatus.PICKUP_MISSED,
        RideStatus.NO_SHOW,
        RideStatus.NO_AVAILABLE_DRIVER
    )
}
