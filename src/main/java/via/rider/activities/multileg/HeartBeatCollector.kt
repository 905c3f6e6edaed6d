/*
 * Forwards each heartbeat emitted by a flow to the multi-leg details view as a ride-state change.
 */
package via.rider.activities.multileg

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo

internal class HeartBeatCollector(
    private val view: MultiLegDetailsView,
) : FlowCollector<HeartbeatInfo> {
    override suspend fun emit(value: HeartbeatInfo) {
        handleHeartBeat(value)
    }

    /**
     * Public, so callers can push a heartbeat to the view without going through a flow.
     */
    suspend fun handleHeartBeat(heartbeat: HeartbeatInfo) {
        view.onRideStateChanged(heartbeat)
    }
}
