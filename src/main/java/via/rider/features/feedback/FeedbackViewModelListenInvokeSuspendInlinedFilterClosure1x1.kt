/*
 * Wraps a heartbeat flow so that each collection routes values through
 * FeedbackViewModelListenFilterCollector; nothing runs until collect is called, and the upstream
 * is collected once per call.
 */
package via.rider.features.feedback

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo

class FeedbackViewModelListenInvokeSuspendInlinedFilterClosure1x1(
    private val upstream: Flow<HeartbeatInfo>,
    private val viewModel: FeedbackViewModel,
    ) : Flow<HeartbeatInfo> {
    override suspend fun collect(collector: FlowCollector<HeartbeatInfo>) {
        upstream.collect(FeedbackViewModelListenFilterCollector(collector, viewModel))
    }
}
