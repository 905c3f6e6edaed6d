/*
 * Turns a heartbeat flow into a ride-status flow: collecting wraps the downstream collector in
 * RideStatusMapCollector, which forwards each heartbeat's rideDetailsStatus.
 */
package via.rider.activities

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.frontend.entity.ride.RideStatus

class MapActivityExtListenToStateAndHeartbeatForLocationUpdatesInvokeSuspendInlinedMapClosure1x1(
    private val source: Flow<HeartbeatInfo>
) : Flow<RideStatus?> {
    override suspend fun collect(collector: FlowCollector<RideStatus?>) = source.collect(RideStatusMapCollector(collector))
}
