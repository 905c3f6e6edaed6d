/*
 * Forwards each booking step emitted by the given flow to a callback, as a task tied to the
 * STARTED lifecycle state.
 */
package via.rider.features.proposal.delegates

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import via.rider.features.booking_flow.usecases.BookingFlowEntrypoint
import via.rider.util.coroutines.LifecycleScopedTask

class BookingFlowCompletionDelegate(
    private val bookingStepFlow: Flow<BookingFlowEntrypoint>,
    private val onCompletionCallback: (BookingFlowEntrypoint) -> Unit,
) : LifecycleScopedTask {
    override val lifecycleState: Lifecycle.State
        get() = Lifecycle.State.STARTED

    override suspend fun execute(scope: CoroutineScope) {
        // Collecting in a launched child coroutine lets execute return at once; collection stops
        // when the scope is cancelled or the flow completes.
        scope.launch {
            bookingStepFlow.collect { bookingStep ->
                onCompletionCallback(bookingStep)
            }
        }
    }
}
