/*
 * Suspend lambda that reads the drawer-expanded state once, at the moment it runs, and emits that
 * single value to the interactions view model rather than observing later changes.
 */
package via.rider.features.home_search_screen

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import via.rider.features.home_search_screen.viewmodel.InteractionsViewModel

internal class HomeSearchDrawerScreenContentClosure3(
    private val interactionsViewModel: InteractionsViewModel,
    private val isDrawerExpanded: State<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        interactionsViewModel.emitDrawerExpanded(isDrawerExpanded.value)
    }
}
