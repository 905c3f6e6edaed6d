package via.rider.features.heartbeat.model

import via.rider.frontend.entity.ride.RideStatus

/**
 * Tracks the ride status together with the intermodal ride status.
 * @property currentStatus The current ride status
 * @property currentIntermodalStatus The current intermodal ride status
 * @property timestamp When this information was collected
 */
class RideStatusChangeInfo(
    val currentStatus: RideStatus?,
    val currentIntermodalStatus: RideStatus?,
    val timestamp: Long = System.currentTimeMillis(),
) {
    /**
     * Timestamp takes part in equality, so two infos with the same statuses taken at different
     * millis are unequal; a StateFlow holding these will emit each new instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RideStatusChangeInfo) return false
        if (currentStatus != other.currentStatus) return false
        if (currentIntermodalStatus != other.currentIntermodalStatus) return false
        return timestamp == other.timestamp
    }

    /**
     * Must stay consistent with equals: all three fields are combined with the usual 31
     * multiplier, nulls hashing to 0.
     */
    override fun hashCode(): Int {
        var result = currentStatus?.hashCode() ?: 0
        result = 31 * result + (currentIntermodalStatus?.hashCode() ?: 0)
        result = 31 * result + timestamp.hashCode()
        return result
    }

    /**
     * The printed class name differs from this class's name; log searches should use the printed
     * one.
     */
    override fun toString(): String =
        "FastHeartbeatUntilRideStatusChangeInfo(currentStatus=$currentStatus, " +
            "currentIntermodalStatus=$currentIntermodalStatus, " +
            "timestamp=$timestamp)"
}
