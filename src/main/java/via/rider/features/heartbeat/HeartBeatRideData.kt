package via.rider.features.heartbeat

/**
 * Ride flags: whether a ride is underway and whether it is near pickup.
 */
internal data class HeartBeatRideData(
    val isDuringRide: Boolean,
    val isRideCloseToPickup: Boolean
)
