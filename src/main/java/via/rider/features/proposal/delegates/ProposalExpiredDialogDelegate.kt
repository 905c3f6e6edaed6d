/*
 * Shows the rebook dialog for an expired proposal. Whenever the model state holds a non-null
 * value, the view model's selected proposal is cleared and the navigator opens a dialog wired to
 * the confirm and decline callbacks. Collection runs in a coroutine launched into the given scope.
 */
package via.rider.features.proposal.delegates

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import via.rider.features.dialog.ProposalDialogNavigator
import via.rider.features.proposal.model.ExpiredProposalModel
import via.rider.util.coroutines.LifecycleScopedTask
import via.rider.viewmodel.ProposalViewModel

class ProposalExpiredDialogDelegate(
    private val proposalViewModel: ProposalViewModel,
    private val dialogModelFlow: StateFlow<ExpiredProposalModel?>,
    private val proposalDialogNavigator: ProposalDialogNavigator,
    private val onRebookExpiredProposalConfirmed: () -> Unit,
    private val onRebookExpiredProposalDeclined: () -> Unit
) : LifecycleScopedTask {

    override suspend fun execute(scope: CoroutineScope) {
        scope.launch {
            // A StateFlow hands its current value to each new collector, so rerunning execute
            // while a model is still set shows the dialog again; equal consecutive values are not
            // re-emitted.
            dialogModelFlow.collect { model ->
                if (model != null) {
                    proposalViewModel.clearSelectedProposal()
                    proposalDialogNavigator.showRebookExpiredProposalDialog(
                        onConfirmRebook = onRebookExpiredProposalConfirmed,
                        onDeclineRebook = onRebookExpiredProposalDeclined
                    )
                }
            }
        }
    }

    override val lifecycleState: Lifecycle.State
        get() = Lifecycle.State.STARTED
}
