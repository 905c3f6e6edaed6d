/*
 * Models the favorite picker search as one of three states: idle, a list of loaded suggestions, or
 * a failure carrying its throwable.
 */
package via.rider.activities.favorite.search

import via.rider.model.SerializableSuggestion

sealed class FavoritePickerSearchState {
    object Idle : FavoritePickerSearchState()
    data class LoadedResults(
        val results: List<SerializableSuggestion>,
    ) : FavoritePickerSearchState()

    data class Error(
        val throwable: Throwable,
    ) : FavoritePickerSearchState()
}
