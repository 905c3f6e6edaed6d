package via.rider.activities

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo

/**
 * Filters heartbeat information to those whose ride status is accepted or boarded.
 */
class ZoomButtonFilterFlow(
    private val source: Flow<HeartbeatInfo>
) : Flow<HeartbeatInfo> {

    /**
     * Each collect subscribes to the source again and forwards only heartbeats passing the status
     * filter.
     */
    override suspend fun collect(collector: FlowCollector<HeartbeatInfo>) {
        source.collect(ZoomButtonFilterCollector(collector))
    }
}
