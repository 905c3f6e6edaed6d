/*
 * Back-press handler for the drawer screen: when collapsed it shows the exit dialog, when expanded
 * it collapses the drawer in a coroutine and notifies the interactions view model.
 */
package via.rider.features.home_search_screen

import android.content.Context
import androidx.compose.material.SwipeableState
import com.pelvevan.design_system.atom.ExpandedType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import via.rider.features.dialog.DialogManagerEntryPoint
import via.rider.features.home_search_screen.viewmodel.InteractionsViewModel

internal class HomeSearchDrawerScreenLocalBackHandlerClosure(
    private val isExpanded: Boolean,
    private val screen: HomeSearchDrawerScreen,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val swipeableState: SwipeableState<ExpandedType>?,
    private val interactionsViewModel: InteractionsViewModel
) : () -> Unit {
    override fun invoke() {
        // isExpanded is fixed at construction, so the branch follows the state when this handler
        // was built.
        if (!isExpanded) {
            screen.showExitDialog(
                DialogManagerEntryPoint.obtainDialogManager(context),
                context
            )
        } else {
            coroutineScope.launch {
                screen.logger.info("BackHandler: snap to collapsed")
                swipeableState?.snapTo(ExpandedType.Collapsed)
                // snapTo suspends until the snap finishes, so the view model learns of the back
                // press only after collapsing.
                interactionsViewModel.onBackPressed()
            }
        }
    }
}
