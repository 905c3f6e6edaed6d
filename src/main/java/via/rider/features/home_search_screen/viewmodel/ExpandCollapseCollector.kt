/*
 * Reacts to each emitted Boolean by reading the drawer's current expanded state from the view
 * model rather than the emitted value.
 */
package via.rider.features.home_search_screen.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class ExpandCollapseCollector(private val viewModel: InteractionsViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        InteractionsViewModel.LOGGER.info("roitest - invalidate drawer")
        when (viewModel.drawerExpandedState.value) {
            true -> viewModel.clearOriginOOZ()
            false -> {
                viewModel.resetOriginToInitialLocation()
                viewModel.resetDrawer()
            }

            // An unknown drawer state leaves the origin and drawer untouched.
            null -> {
            }
        }
    }
}
