/*
 * Sends a heartbeat through LegacyMapViewModel each time the flow emits true, as a
 * lifecycle-scoped task that names STARTED as its state.
 */
package via.rider.features.proposal.delegates

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import via.rider.util.coroutines.LifecycleScopedTask
import via.rider.viewmodel.LegacyMapViewModel

class LegacyMapHeartbeatCollector(
    sendHeartbeatAfterRideConfirmation: Flow<Boolean>,
    private val legacyMapViewModel: LegacyMapViewModel,
) : LifecycleScopedTask {

    private val heartbeatFlow = sendHeartbeatAfterRideConfirmation

    override suspend fun execute(scope: CoroutineScope) {
        heartbeatFlow.collect {
            // A false emission does nothing, while every true emission sends its own heartbeat,
            // with no de-duplication of repeats.
            if (it) {
                legacyMapViewModel.sendHeartbeat()
            }
        }
    }

    override val lifecycleState: Lifecycle.State
        get() = Lifecycle.State.STARTED
}
