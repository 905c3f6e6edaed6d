package via.rider.features.home_search_screen.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class ExpandCollapseFilterCollector(
    private val downstream: FlowCollector<Boolean>,
    private val viewModel: InteractionsViewModel,
) : FlowCollector<Boolean> {
    // Forwards values only while the view model allows the drawer to be invalidated
    override suspend fun emit(value: Boolean) {
        // Values arriving while the flag is false are dropped, not buffered or replayed later.
        if (viewModel.isHomeSearchDrawerShown()) {
            downstream.emit(value)
        }
    }
}
