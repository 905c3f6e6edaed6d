package via.rider.features.home_search_screen.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import via.rider.features.home_search_screen.model.SearchUiState

internal class SearchResultsListSearchResultsListClosure1x2(
    private val searchResultState: SearchUiState,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // The cast throws ClassCastException unless the state is SearchUiState.ErrorState, so this
        // item must only be added for that state.
        showSearchResultError(searchResultState as SearchUiState.ErrorState)
    }
}
