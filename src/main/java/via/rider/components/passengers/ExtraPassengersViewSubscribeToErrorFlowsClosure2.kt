/*
 * Suspend function object that forwards the view model's idle errors to the view's navigator;
 * invoke ignores its scope argument.
 */
package via.rider.components.passengers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

internal class ExtraPassengersViewSubscribeToErrorFlowsClosure2(
    private val viewLifecycleOwner: LifecycleOwner,
    private val view: ExtraPassengersView
) : suspend (CoroutineScope) -> Unit {

    // Shows each non-null error while the owner is at least STARTED.
    override suspend fun invoke(scope: CoroutineScope) {
        // Collection is cancelled below STARTED and restarted on return; this call suspends until
        // the owner is destroyed.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            view.viewModel.idleErrorsFlow.collect { error: Throwable? ->
                if (error != null) {
                    view.idleNavigator.showError(error) {
                        // When onErrorDismissed is null, dismissing the error does nothing more.
                        view.onErrorDismissed?.invoke()
                    }
                }
            }
        }
    }
}
