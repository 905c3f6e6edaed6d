/*
 * Calls onUserInteraction once for every emission of interactionFlow. Collection runs in a
 * coroutine launched in the given scope, so execute returns without waiting, and collection stops
 * when that scope is cancelled.
 */
package via.rider.features.home_search_screen.delegates

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import via.rider.util.coroutines.LifecycleScopedTask

class MapInteractionZoomIdleStateDelegate(
    private val interactionFlow: SharedFlow<Unit>,
    private val onUserInteraction: () -> Unit
) :
    LifecycleScopedTask {
    override val lifecycleState: Lifecycle.State = Lifecycle.State.STARTED
    override suspend fun execute(scope: CoroutineScope) {
        scope.launch {
            interactionFlow.collect {
                onUserInteraction()
            }
        }
    }
}
