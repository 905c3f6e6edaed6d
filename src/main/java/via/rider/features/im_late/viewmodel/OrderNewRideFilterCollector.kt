/*
 * Wraps a downstream collector and forwards matching heartbeats to it unchanged, in the same call,
 * so the order of emissions is kept.
 */
package via.rider.features.im_late.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.frontend.entity.ride.RideStatus

class OrderNewRideFilterCollector(
    private val collector: FlowCollector<HeartbeatInfo>
) : FlowCollector<HeartbeatInfo> {
    override suspend fun emit(value: HeartbeatInfo) {
        // Only heartbeats whose ride is not accepted are passed on
        if (value.rideDetailsStatus != RideStatus.ACCEPTED) {
            collector.emit(value)
        }
    }
}
