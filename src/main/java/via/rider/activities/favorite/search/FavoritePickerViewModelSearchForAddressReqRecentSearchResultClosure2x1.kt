package via.rider.activities.favorite.search

import kotlinx.coroutines.CoroutineScope
import via.rider.model.SerializableSuggestion

/**
 * Suspend function object that looks up recent searches matching the captured query.
 */
internal class FavoritePickerViewModelSearchForAddressReqRecentSearchResultClosure2x1(
    private val viewModel: FavoritePickerViewModel,
    private val query: String,
) : suspend (CoroutineScope) -> List<SerializableSuggestion> {

    override suspend fun invoke(scope: CoroutineScope): List<SerializableSuggestion> {
        // Favorite search is turned off and no age limit is applied, so recent searches of any age
        // can match.
        return viewModel.addressSuggestionsUseCases.getRecentSearches()
            .getRecentSearchResults(
                query = query,
                enableFavoriteSearch = false,
                maxAgeMs = null,
            )
    }
}
