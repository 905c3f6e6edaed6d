/*
 * Maps each drawer screen emitted by DrawerRouter.drawerScreenFlow to a View visibility and passes
 * it to the callback, for as long as the collecting coroutine runs.
 */
package via.rider.features.proposal.delegates

import android.view.View
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.proposal.ui.ProposalDrawerScreen
import via.rider.features.proposal.ui.ProposalsLoadingDrawerScreen
import via.rider.features.timeslots.ui.DefaultTimeslotsDrawerScreen
import via.rider.util.coroutines.LifecycleScopedTask

class ToolbarCancelButtonVisibilityDelegate(
    viewVisibilityCallback: (visibility: Int) -> Unit,
    private val drawerRouter: DrawerRouter,
) : LifecycleScopedTask {

    private val visibilityCallback = viewVisibilityCallback

    override suspend fun execute(scope: CoroutineScope) {
        // isInstance also matches subclasses, so a screen deriving from the timeslots, loading or
        // proposal screen types counts as well. The list is rebuilt for every emission.
        drawerRouter.drawerScreenFlow.collect { screen ->
            val isOneOfProposalScreens =
                listOf(
                    DefaultTimeslotsDrawerScreen::class,
                    ProposalsLoadingDrawerScreen::class,
                    ProposalDrawerScreen::class
                ).any { it.isInstance(screen) }

            // Example: a proposal drawer screen gives VISIBLE. Any other screen gives GONE, and so
            // does null if the flow carries it, so the view also gives up its layout space.
            visibilityCallback(if (isOneOfProposalScreens) View.VISIBLE else View.GONE)
        }
    }

    override val lifecycleState: Lifecycle.State
        get() = Lifecycle.State.STARTED
}
