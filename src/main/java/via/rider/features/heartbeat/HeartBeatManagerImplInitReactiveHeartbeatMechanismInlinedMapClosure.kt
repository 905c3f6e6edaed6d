/*
 * Maps a HeartbeatInfo flow to a HeartBeatRideData flow, letting the manager compute the request
 * flags for each value through HeartBeatRideDataCollector.
 */
package via.rider.features.heartbeat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo

internal class HeartBeatManagerImplInitReactiveHeartbeatMechanismInlinedMapClosure(
    private val source: Flow<HeartbeatInfo>,
    private val heartBeatManager: HeartBeatManagerImpl
) : Flow<HeartBeatRideData> {
    override suspend fun collect(collector: FlowCollector<HeartBeatRideData>) {
        // A new collector per collection binds that collection's downstream to the shared manager.
        source.collect(HeartBeatRideDataCollector(collector, heartBeatManager))
    }
}
