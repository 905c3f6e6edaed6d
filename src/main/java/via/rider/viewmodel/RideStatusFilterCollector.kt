package via.rider.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.frontend.entity.ride.RideStatus

/**
 * Filters out a specific ride status from a flow of heartbeat infos.
 */
class RideStatusFilterCollector(
    private val downstream: FlowCollector<HeartbeatInfo>,
    private val status: RideStatus
) : FlowCollector<HeartbeatInfo> {
    override suspend fun emit(value: HeartbeatInfo) {
        // Only the one configured status is dropped; every other heartbeat, in order, reaches the
        // downstream collector.
        if (value.rideDetailsStatus != status) {
            downstream.emit(value)
        }
    }
}
