package via.rider.features.heartbeat

import kotlinx.coroutines.flow.r
import kotlinx.coroutines.flow.x
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.frontend.entity.ride.RideStatus

interface HeartBeatManager {
    /**
     * x and r are used as named, with no further meaning given here.
     */
    val stateFlow: x<HeartbeatInfo>
    val state: HeartbeatInfo
    val errors: r<Throwable>
    val countFlow: x<Int>
    val rideStatus: RideStatus?
    fun updateState(block: (HeartbeatInfo) -> HeartbeatInfo)

    fun reportError(error: Throwable)
    fun reset()
    /**
     * Returns true when rideStatus matches any of the given statuses.
     */
    fun isInStatus(vararg statuses: RideStatus): Boolean
}
