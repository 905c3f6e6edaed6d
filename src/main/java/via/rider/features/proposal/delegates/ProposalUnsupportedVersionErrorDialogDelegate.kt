/*
 * Turns each unsupported-app-version error from the flow into a call to the navigator, which shows
 * the unsupported-version dialog with that error's exception. Unlike the account-inactive
 * delegate, no callback runs first.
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

class ProposalUnsupportedVersionErrorDialogDelegate(
    private val context: Context,
    private val proposalDialogNavigator: ProposalDialogNavigator,
    private val errorFlow: Flow<InterceptedError.UnsupportedAppVersionWrapper>
) : LifecycleScopedTask {

    override suspend fun execute(scope: CoroutineScope) {
        // Launching rather than collecting inline lets execute return at once, while collection
        // goes on until the scope is cancelled or the flow completes.
        scope.launch {
            errorFlow.filterNotNull()
                .collect { error ->
                    proposalDialogNavigator.showUnsupportedVersionError(
                        context = context,
                        exception = error.takeException()
                    )
                }
        }
    }

    override val lifecycleState: Lifecycle.State
        get() = Lifecycle.State.STARTED
}
