package via.rider.features.home_search_screen.viewmodel

import javax.inject.Inject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import via.rider.features.home_search_screen.model.SearchUiState
import via.rider.model.AddressType
import via.rider.repository.PredefinedSuggestedPoisRepository

class SuggestionsListViewModel {
    @Inject
    internal lateinit var predefinedPoisRepository: PredefinedSuggestedPoisRepository

    /**
     * Both address types are cleared, so a reset leaves no stale query on either the pickup or the
     * drop-off field.
     */
    internal fun clearQueries() {
        clearQueries(addressType = AddressType.PICKUP)
        clearQueries(addressType = AddressType.DROPOFF)
    }

    // Forwards only non-null states to the target flow.
    private class NonNullStateCollector(
        private val target: MutableStateFlow<SearchUiState>,
    ) : FlowCollector<SearchUiState?> {
        /**
         * A null state is dropped rather than emitted, so the target keeps its last non-null
         * state.
         */
        override suspend fun emit(value: SearchUiState?) {
            if (value != null) target.emit(value)
        }
    }
}
