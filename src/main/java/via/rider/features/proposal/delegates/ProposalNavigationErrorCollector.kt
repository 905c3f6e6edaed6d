/*
 * Shows a generic error dialog for each non-null wrapped error from the flow, passing the
 * exception taken out of the wrapper to ProposalDialogNavigator.
 */
package via.rider.features.proposal.delegates

import kotlinx.coroutines.flow.filterNotNull
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import via.rider.features.dialog.ProposalDialogNavigator
import via.rider.util.coroutines.LifecycleScopedTask
import via.rider.viewmodel.InterceptedError

class ProposalNavigationErrorCollector(
    private val proposalDialogNavigator: ProposalDialogNavigator,
    private val errorFlow: Flow<InterceptedError.GenericErrorWrapper>,
) : LifecycleScopedTask {
    override suspend fun execute(scope: CoroutineScope) {
        errorFlow.filterNotNull().collect {
            // Dialogs are shown in emission order, one per error, with no de-duplication of
            // repeated errors.
            proposalDialogNavigator.showGenericError(it.takeException())
        }
    }

    override val lifecycleState: Lifecycle.State
        get() = Lifecycle.State.STARTED
}
