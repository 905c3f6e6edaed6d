/*
 * Wraps a LocationUpdateRequest flow so that each value passes downstream only if the manager's
 * lastRequestBody is null when that value arrives.
 */
package via.rider.features.heartbeat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.frontend.request.body.LocationUpdateRequest

internal class HeartBeatManagerImplInitReactiveHeartbeatMechanismInlinedFilterClosure(
    private val source: Flow<LocationUpdateRequest>,
    private val heartBeatManager: HeartBeatManagerImpl
) : Flow<LocationUpdateRequest> {
    override suspend fun collect(collector: FlowCollector<LocationUpdateRequest>) {
        // Each collection gets its own filtering collector, so no state is kept between
        // collections.
        source.collect(LatestRequestFilterCollector(collector, heartBeatManager))
    }
}
