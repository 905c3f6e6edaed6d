/*
 * Checks whether a nullable ride status is among given statuses.
 */
package via.rider.features.heartbeat

import via.rider.frontend.entity.ride.RideStatus

fun RideStatus?.containsStatus(vararg rideStatuses: RideStatus): Boolean = (this in rideStatuses)
