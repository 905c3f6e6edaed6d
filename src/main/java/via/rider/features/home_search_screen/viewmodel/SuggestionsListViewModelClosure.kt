/*
 * Runs as the block of a viewModelScope.launch started in the view model's init. It collects the
 * ride-reset trigger for as long as that scope lives and calls clearQueries for each emission; the
 * empty queries then pass the debounce at once.
 */
package via.rider.features.home_search_screen.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.home_search_screen.usecase.data_sources.ReloadTrigger

// Clears the queries every time a ride reset is signalled.
internal class SuggestionsListViewModelClosure(
    private val rideResetFlowDataSource: ReloadTrigger,
    private val viewModel: SuggestionsListViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        rideResetFlowDataSource.trigger.collect(RideResetCollector(viewModel))
    }

    private class RideResetCollector(
        private val viewModel: SuggestionsListViewModel,
    ) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            viewModel.clearQueries()
        }
    }
}
