/*
 * Runs as a lifecycle-bound task that passes each error the flow emits to the navigator, which
 * shows it as a dialog.
 */
package via.rider.features.timeslots.delegates

import kotlinx.coroutines.flow.filterNotNull
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import via.rider.features.timeslots.navigator.TimeslotsNavigator
import via.rider.infra.frontend.error.APIError
import via.rider.util.coroutines.LifecycleScopedTask

class TimeslotsErrorDelegate(
    private val timeslotsNavigator: TimeslotsNavigator,
    private val errorFlow: Flow<APIError>
) : LifecycleScopedTask {

    override suspend fun execute(scope: CoroutineScope) {
        // collect suspends until the flow completes or the coroutine is cancelled, so errors keep
        // being shown for as long as the task runs.
        errorFlow.filterNotNull().collect {
            timeslotsNavigator.showError(it)
        }
    }

    override val lifecycleState: Lifecycle.State
        get() = Lifecycle.State.STARTED
}
