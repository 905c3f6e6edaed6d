package via.rider.activities.favorite.search

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Emits the search results flow for the latest query into the collector.
 */
internal class FavoritePickerViewModelSpecialInlinedFlatMapLatestClosure(
    private val viewModel: FavoritePickerViewModel,
) : suspend (FlowCollector<FavoritePickerSearchState>, String) -> Unit {

    /**
     * Called once per query; emitAll suspends until that query's results flow completes or this
     * call is cancelled.
     */
    override suspend fun invoke(
        collector: FlowCollector<FavoritePickerSearchState>,
        query: String,
    ) {
        collector.emitAll(viewModel.loadSearchResults(query))
    }
}
