/*
 * Forwards each upstream value, cast to HeartbeatInfo, as the HeartBeatRideData that the manager's
 * computeRequestFlags extension builds from it.
 */
package via.rider.features.heartbeat

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo

internal class HeartBeatRideDataCollector<T>(
    private val collector: FlowCollector<HeartBeatRideData>,
    private val heartBeatManager: HeartBeatManagerImpl
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // with() brings the manager into scope, because computeRequestFlags is an extension
        // declared as one of its members.
        collector.emit(with(heartBeatManager) { (value as HeartbeatInfo).computeRequestFlags() })
    }
}
