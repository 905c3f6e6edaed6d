package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.containsStatus
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.frontend.entity.ride.RideStatus

/**
 * Filters heartbeat information to those whose ride status is accepted or boarded.
 */
class ZoomButtonFilterCollector(
    private val collector: FlowCollector<HeartbeatInfo>
) : FlowCollector<HeartbeatInfo> {

    override suspend fun emit(value: HeartbeatInfo) {
        // Only heartbeats whose ride status is ACCEPTED or BOARDED reach downstream. All others
        // are dropped silently.
        if (value.rideDetailsStatus.containsStatus(RideStatus.ACCEPTED, RideStatus.BOARDED)) {
            collector.emit(value)
        }
    }
}
