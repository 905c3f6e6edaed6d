/*
 * Forwards the rideDetailsStatus of each heartbeat to a nullable ride-status collector, one
 * emission per heartbeat with no filtering.
 */
package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.frontend.entity.ride.RideStatus

class RideStatusMapCollector(
    private val collector: FlowCollector<RideStatus?>
) : FlowCollector<HeartbeatInfo> {
    override suspend fun emit(value: HeartbeatInfo) = collector.emit(value.rideDetailsStatus)
}
