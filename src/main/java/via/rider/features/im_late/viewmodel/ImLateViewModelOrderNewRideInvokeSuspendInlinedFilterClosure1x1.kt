/*
 * Wraps a heartbeat flow so each collection goes through OrderNewRideFilterCollector, which passes
 * on only heartbeats whose ride status is not ACCEPTED.
 */
package via.rider.features.im_late.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo

class ImLateViewModelOrderNewRideInvokeSuspendInlinedFilterClosure1x1(
    private val source: Flow<HeartbeatInfo>
) : Flow<HeartbeatInfo> {
    override suspend fun collect(collector: FlowCollector<HeartbeatInfo>) {
        source.collect(OrderNewRideFilterCollector(collector))
    }
}
