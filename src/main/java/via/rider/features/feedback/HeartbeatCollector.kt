/*
 * Collects heartbeat states and, for each emitted value, launches the view model's onShowFeedback;
 * the heartbeat value itself is never read.
 */
package via.rider.features.feedback

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo

internal class HeartbeatCollector(
    private val model: FeedbackViewModel
): FlowCollector<HeartbeatInfo> {
    private suspend fun onHeartbeat(heartbeat: HeartbeatInfo) {
        model.onShowFeedback()
    }

    override suspend fun emit(value: HeartbeatInfo) {
        onHeartbeat(value)
    }
}
