package via.rider.features.home_search_screen.viewmodel

import kotlinx.coroutines.CoroutineScope
import via.rider.model.AddressType

/**
 * Forwards a changed query to the pickup or dropoff query data source, depending on the address type.
 */
internal class SuggestionsListViewModelOnQueryChangedClosure(
    private val addressType: AddressType,
    private val viewModel: SuggestionsListViewModel,
    private val query: String
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope is never used. An address type that is neither pickup nor dropoff matches no
     * branch, so the query is dropped and nothing is updated.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when {
            addressType.isPickup() -> viewModel.originQueryDataSource.setQuery(query)
            addressType.isDropoff() -> viewModel.destinationQueryDataSource.setQuery(query)
        }
    }
}
