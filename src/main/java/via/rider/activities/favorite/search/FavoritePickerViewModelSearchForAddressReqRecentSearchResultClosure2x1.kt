/*
 * Loads recent-search suggestions that match a query through the view model's recent-suggestions
 * use case, as a suspend function object returning a list.
 */
package via.rider.activities.favorite.search

import kotlinx.coroutines.CoroutineScope
import via.rider.model.SerializableSuggestion

/**
 * Holds only the view model and query; unlike the point-of-interest lookup, it takes no user
 * location.
 */
internal class FavoritePickerViewModelSearchForAddressReqRecentSearchResultClosure2x1(
    private val viewModel: FavoritePickerViewModel,
    private val query: String,
) : suspend (CoroutineScope) -> List<SerializableSuggestion> {

    override suspend fun invoke(scope: CoroutineScope): List<SerializableSuggestion> {
        // No distance filter and no origin, so recent searches anywhere can match.
        return viewModel.addressSuggestionsUseCases.recentSuggestionsUseCase
            .loadRecentSuggestions(
                query = query,
                shouldFilterByDistance = false,
                originSelectedLocation = null,
            )
    }
}
