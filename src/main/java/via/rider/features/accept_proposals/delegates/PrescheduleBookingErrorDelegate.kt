/*
 * Forwards each non-null Throwable held by the given StateFlow to the onError callback, and
 * declares STARTED as the lifecycle state tied to its work.
 */
package via.rider.features.accept_proposals.delegates

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import via.rider.util.coroutines.LifecycleScopedTask

class PrescheduleBookingErrorDelegate(
    private val prescheduleBookingSuccessFlow: StateFlow<Throwable?>,
    private val onError: (Throwable) -> Unit,
) : LifecycleScopedTask {
    override val lifecycleState = Lifecycle.State.STARTED

    override suspend fun execute(scope: CoroutineScope) {
        // Collecting a StateFlow never completes on its own, and null values are skipped.
        prescheduleBookingSuccessFlow.collect { error ->
            error?.let { onError(it) }
        }
    }
}
