/*
 * Models the search screen as loading, loaded with up to four optional sections, or one of three
 * error objects. Because the class is sealed, an exhaustive when over it has to handle each case.
 */
package via.rider.features.home_search_screen.model

import androidx.compose.runtime.Immutable

sealed class SearchUiState {
    @Immutable
    data object Loading : SearchUiState()

    @Immutable
    data class Loaded(
        val favoriteList: List<SearchResultItemUiModel>? = null,
        val suggestionsList: List<SearchResultItemUiModel>? = null,
        val recentList: List<SearchResultItemUiModel>? = null,
        val userLocation: SearchResultItemUiModel? = null,
    ) : SearchUiState() {
        /**
         * Computed once at construction, and a null list counts the same as an empty one. For
         * example, Loaded() with no arguments has isEmpty true.
         */
        val isEmpty: Boolean =
            (favoriteList.isNullOrEmpty() &&
                suggestionsList.isNullOrEmpty() &&
                recentList.isNullOrEmpty() &&
                userLocation == null)
    }

    @Immutable
    sealed class ErrorState : SearchUiState() {
        @Immutable
        data object NoResult : ErrorState()

        @Immutable
        data object NoInternetConnection : ErrorState()

        @Immutable
        data object GeneralError : ErrorState()
    }
}
