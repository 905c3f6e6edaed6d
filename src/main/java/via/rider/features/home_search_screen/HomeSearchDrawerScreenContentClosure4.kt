/*
 * Suspend lambda that keeps the swipeable drawer in step with the interactions view model's
 * focused-field flow. Each emitted boolean says whether the drawer should be expanded, and the
 * drawer snaps only when that disagrees with the current expanded state.
 */
package via.rider.features.home_search_screen

import androidx.compose.material.SwipeableState
import androidx.compose.runtime.State
import com.pelvevan.design_system.atom.ExpandedType
import kotlinx.coroutines.CoroutineScope
import via.rider.features.home_search_screen.viewmodel.InteractionsViewModel

internal class HomeSearchDrawerScreenContentClosure4(
    private val interactionViewModel: InteractionsViewModel,
    private val screen: HomeSearchDrawerScreen,
    private val swipeableState: SwipeableState<ExpandedType>?,
    private val isDrawerExpanded: State<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collect suspends until the flow completes or the calling coroutine is cancelled, so this
        // keeps reacting for that whole time.
        interactionViewModel.focusedField.collect { shouldExpandDrawer ->
            screen.logger.info("shouldExpandDrawer: $shouldExpandDrawer")
            // Snap only when the requested state differs from the current drawer state
            if (!shouldExpandDrawer && isDrawerExpanded.value) {
                screen.logger.info("snap to collapsed")
                // With a null swipeable state the snap is skipped and only the log line remains.
                swipeableState?.snapTo(ExpandedType.Collapsed)
            } else if (shouldExpandDrawer && !isDrawerExpanded.value) {
                screen.logger.info("snap to full screen")
                swipeableState?.snapTo(ExpandedType.FullScreen)
            }
        }
    }
}
