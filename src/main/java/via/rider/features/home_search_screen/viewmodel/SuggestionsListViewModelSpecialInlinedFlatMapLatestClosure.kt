/*
 * Supplies the per-address-type branch for a latest-value flow switch: it pipes one of the view
 * model's two suggestion flows into the collector.
 */
package via.rider.features.home_search_screen.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import via.rider.features.home_search_screen.model.SearchUiState
import via.rider.model.AddressType

/**
 * Emits the pickup suggestions for a pickup address and the dropoff suggestions otherwise.
 */
class SuggestionsListViewModelSpecialInlinedFlatMapLatestClosure(
    private val viewModel: SuggestionsListViewModel
) : suspend (FlowCollector<SearchUiState?>, AddressType?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<SearchUiState?>, addressType: AddressType?) {
        // A null type, or any type other than PICKUP, takes the dropoff branch.
        if (addressType?.isPickup() == true) {
            // emitAll suspends until the source flow completes, so forwarding continues until it
            // ends or this call is cancelled.
            collector.emitAll(viewModel.pickupSuggestionsFlow)
        } else {
            collector.emitAll(viewModel.dropoffSuggestionsFlow)
        }
    }
}
