/*
 * Relays two boolean flows, one for the origin button and one for the destination button, to their
 * own change callbacks, as a task tied to the STARTED lifecycle state.
 */
package via.rider.features.proposal.delegates

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import via.rider.util.coroutines.LifecycleScopedTask

class ConfirmSetOnMapButtonSelectionEnableDelegate(
    private val isOriginButtonEnabled: Flow<Boolean>,
    private val onOriginButtonEnabledChange: (Boolean) -> Unit,
    private val isDestinationButtonEnabled: Flow<Boolean>,
    private val onDestinationButtonEnabledChange: (Boolean) -> Unit
) : LifecycleScopedTask {
    override val lifecycleState: Lifecycle.State
        get() = Lifecycle.State.STARTED
    override suspend fun execute(scope: CoroutineScope) {
        // Each flow gets its own coroutine because collect suspends until its flow completes, so
        // collecting both in sequence would hold back the destination updates.
        scope.launch {
            isOriginButtonEnabled.collect { isEnabled ->
                onOriginButtonEnabledChange(isEnabled)
            }
        }
        scope.launch {
            isDestinationButtonEnabled.collect { isEnabled ->
                onDestinationButtonEnabledChange(isEnabled)
            }
        }
    }
}
