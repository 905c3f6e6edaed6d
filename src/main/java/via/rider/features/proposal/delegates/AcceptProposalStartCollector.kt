/*
 * Forwards each accept-proposal model emitted by the flow to the onAcceptProposalStart callback.
 * execute suspends in collect until the flow completes or the calling coroutine is cancelled, so
 * the callback runs on that coroutine, and the task names STARTED as its lifecycle state.
 */
package via.rider.features.proposal.delegates

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import via.rider.features.accept_proposals.models.AcceptProposalModel
import via.rider.util.coroutines.LifecycleScopedTask

class AcceptProposalStartCollector(
    acceptProposalFlowStarted: Flow<AcceptProposalModel>,
    val onAcceptProposalStart: (AcceptProposalModel) -> Unit,
) : LifecycleScopedTask {
    private val acceptProposalFlow = acceptProposalFlowStarted

    override suspend fun execute(scope: CoroutineScope) {
        acceptProposalFlow.collect { acceptProposalModel ->
            acceptProposalModel?.let(onAcceptProposalStart)
        }
    }

    override val lifecycleState: Lifecycle.State
        get() = Lifecycle.State.STARTED
}
