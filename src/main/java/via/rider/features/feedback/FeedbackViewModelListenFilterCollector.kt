/*
 * Passes a heartbeat downstream only when the feedback repository says to request feedback and,
 * while the view model is loading, only if the heartbeat has no inter-modal data.
 */
package via.rider.features.feedback

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo

class FeedbackViewModelListenFilterCollector(
    private val collector: FlowCollector<HeartbeatInfo>,
    private val viewModel: FeedbackViewModel
) : FlowCollector<HeartbeatInfo> {
    override suspend fun emit(value: HeartbeatInfo) {
        if (viewModel.feedbackRepository.shouldRequestFeedback(value)
            && (!viewModel.isLoading || value.interModalData == null)) {
            collector.emit(value)
        }
    }
}
