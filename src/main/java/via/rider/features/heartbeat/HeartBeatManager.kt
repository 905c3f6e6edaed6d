/*
 * Declares the heartbeat state contract: a HeartbeatInfo that can be read directly or observed as
 * a flow and is changed through a transform function, plus a stream of errors and a counter flow.
 */
package via.rider.features.heartbeat

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.frontend.entity.ride.RideStatus

interface HeartBeatManager {
    val stateFlow: StateFlow<HeartbeatInfo>
    val state: HeartbeatInfo
    val errors: SharedFlow<Throwable>
    val countFlow: StateFlow<Int>
    val rideStatus: RideStatus?
    fun updateState(block: (HeartbeatInfo) -> HeartbeatInfo)

    fun reportError(error: Throwable)
    fun reset()
    fun isInStatus(vararg statuses: RideStatus): Boolean
}
