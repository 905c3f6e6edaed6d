package via.rider.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo

/**
 * Collects heartbeat infos and passes each to the given callback.
 */
internal class HeartbeatCollector(
    private val onHeartbeat: (HeartbeatInfo) -> Unit
) : FlowCollector<HeartbeatInfo> {
    override suspend fun emit(value: HeartbeatInfo) {
        handleHeartbeat(value)
    }

    /**
     * The callback is not suspending, so it runs inline and blocks further emissions until it
     * returns.
     */
    suspend fun handleHeartbeat(heartbeatInfo: HeartbeatInfo) {
        onHeartbeat(heartbeatInfo)
    }
}
