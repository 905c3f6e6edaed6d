package via.rider.features.home_search_screen.viewmodel

import kotlinx.coroutines.flow.Flow

/**
 * Boolean flow that passes the upstream values through an [ExpandCollapseFilterCollector], which
 * decides what reaches the downstream collector.
 *
 * @property flow upstream boolean flow.
 * @property viewModel view model handed to the filtering collector.
 */
class InvalidateDrawerFilterFlow(
    private val flow: Flow<Boolean>,
    private val viewModel: InteractionsViewModel,
) : Flow<Boolean> {
    /** Delegates collection and forwards values through an [ExpandCollapseFilterCollector]. */
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Boolean>) {
        // The filtering itself is done by the wrapping collector.
        flow.collect(ExpandCollapseFilterCollector(collector, viewModel))
    }
}
