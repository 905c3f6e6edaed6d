package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo

/**
 * Updates the idle location whenever a heartbeat is received to control the zoom button visibility.
 */
internal class ZoomButtonVisibilityCollector(
    private val activity: MapActivity
) : FlowCollector<HeartbeatInfo> {

    override suspend fun emit(value: HeartbeatInfo) {
        onHeartbeat(value)
    }

    /**
     * The heartbeat contents are ignored. Each arrival only refreshes the idle location, passing
     * null.
     */
    suspend fun onHeartbeat(heartbeat: HeartbeatInfo) {
        activity.updateIdleLocation(null)
    }
}
