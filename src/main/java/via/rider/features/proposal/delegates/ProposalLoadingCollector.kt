/*
 * Shows the proposals-loading drawer screen through DrawerRouter once for every Unit the flow
 * emits. It keeps collecting until the flow completes or the coroutine is cancelled, and the task
 * names STARTED as its lifecycle state.
 */
package via.rider.features.proposal.delegates

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import via.rider.features.common.drawer.DrawerRouter
import via.rider.util.coroutines.LifecycleScopedTask

class ProposalLoadingCollector(
    private val proposalLoadingFlow: Flow<Unit>,
    private val drawerRouter: DrawerRouter,
) : LifecycleScopedTask {

    override suspend fun execute(scope: CoroutineScope) {
        proposalLoadingFlow.collect {
            drawerRouter.showProposalsLoading()
        }
    }

    override val lifecycleState: Lifecycle.State
        get() = Lifecycle.State.STARTED
}
