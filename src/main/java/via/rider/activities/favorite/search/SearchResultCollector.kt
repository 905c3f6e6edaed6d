/*
 * Collects FavoritePickerSearchState emissions and mirrors them in the activity's favorites view.
 * emit only forwards to handleSearchState, which can also be called directly. Every state first
 * shows the progress indicator. Idle keeps it shown, LoadedResults hides it and refreshes the
 * suggestions adapter, and Error hides it and logs a warning. The class reads the activity's
 * binding and suggestionsAdapter, so both must be ready before collection starts.
 */
package via.rider.activities.favorite.search

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class SearchResultCollector(
    private val activity: FavoritePickerActivity
): FlowCollector<FavoritePickerSearchState> {
    override suspend fun emit(value: FavoritePickerSearchState) {
        handleSearchState(value)
    }

    suspend fun handleSearchState(searchState: FavoritePickerSearchState) {
        // Progress is shown before branching, and the when has no else, so any state not matched
        // here leaves it visible.
        activity.binding.favoritesView.setSearchAddressProgressVisibility(View.VISIBLE)

        when {
            // Case 1: Idle. (Keep the progress bar visible)
            searchState is FavoritePickerSearchState.Idle -> {
                activity.binding.favoritesView.setSearchAddressProgressVisibility(View.VISIBLE)
            }

            // Case 2: Address Suggestions
            searchState is FavoritePickerSearchState.LoadedResults -> {
                activity.binding.favoritesView.setSearchAddressProgressVisibility(View.GONE)

                activity.suggestionsAdapter.updateSuggestions(searchState.results, activity.binding.favoritesView)
                // The item count is read after updateSuggestions, so it reflects the new results.
                activity.binding.favoritesView.setSuggestionsVisible(activity.suggestionsAdapter.itemCount == 0)
            }

            // Case 3: Address Suggestions - error getting results
            searchState is FavoritePickerSearchState.Error -> {
                activity.binding.favoritesView.setSearchAddressProgressVisibility(View.GONE)
                // Only a log entry is written; the adapter keeps whatever suggestions it held
                // before.
                FavoritePickerActivity.LOGGER.warning("Unable to retrieve suggestions", searchState.throwable)
            }
        }
    }
}
