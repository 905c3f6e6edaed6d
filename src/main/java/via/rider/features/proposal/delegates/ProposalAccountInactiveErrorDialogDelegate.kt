/*
 * Watches a stream of account-inactive errors. For each one it first runs the supplied callback,
 * then asks the navigator to show the account-inactive dialog with the error's exception. The work
 * runs in a coroutine launched into the scope given to execute, so it stops when that scope is
 * cancelled.
 */
package via.rider.features.proposal.delegates

import kotlinx.coroutines.flow.filterNotNull
import android.content.Context
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import via.rider.features.dialog.ProposalDialogNavigator
import via.rider.util.coroutines.LifecycleScopedTask
import via.rider.viewmodel.InterceptedError

class ProposalAccountInactiveErrorDialogDelegate(
    private val context: Context,
    private val proposalDialogNavigator: ProposalDialogNavigator,
    private val errorFlow: Flow<InterceptedError.AccountInactiveWrapper>,
    private val onInactiveErrorTriggered: () -> Unit
) : LifecycleScopedTask {

    override suspend fun execute(scope: CoroutineScope) {
        scope.launch {
            errorFlow.filterNotNull()
                .collect { error ->
                    onInactiveErrorTriggered()
                    // Runs after the callback, so any state the callback changes is already in
                    // place when the dialog opens.
                    proposalDialogNavigator.showAccountInactiveError(
                        context = context,
                        exception = error.takeException()
                    )
                }
        }
    }

    override val lifecycleState: Lifecycle.State
        get() = Lifecycle.State.STARTED
}
