/*
 * Suspend function object that ties a block built from the view to the owner's lifecycle; invoke
 * ignores its scope argument.
 */
package via.rider.components.passengers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

internal class ExtraPassengersViewSubscribeToErrorFlowsClosure(
    private val viewLifecycleOwner: LifecycleOwner,
    private val view: ExtraPassengersView
) : suspend (CoroutineScope) -> Unit {

    // Runs the error-flow block each time the owner reaches STARTED.
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the owner is destroyed; the block is cancelled below STARTED and started
        // again on return.
        viewLifecycleOwner.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            ExtraPassengersViewSubscribeToErrorFlowsClosure1x1(view)
        )
    }
}
