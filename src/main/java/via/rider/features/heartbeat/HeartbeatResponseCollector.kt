/*
 * Hands each HeartBeatResponse to the manager's onHeartBeatReceived and emits nothing further, so
 * the response chain ends here.
 */
package via.rider.features.heartbeat

import kotlinx.coroutines.flow.FlowCollector
import via.rider.frontend.response.HeartBeatResponse

internal class HeartbeatResponseCollector(
    private val heartBeatManager: HeartBeatManagerImpl
) : FlowCollector<HeartBeatResponse> {
    override suspend fun emit(value: HeartBeatResponse) {
        heartBeatManager.onHeartBeatReceived(value)
    }
}
