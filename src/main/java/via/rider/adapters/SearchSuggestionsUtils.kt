/*
 * Adds an indexing helper to FavoritesSearchSuggestionsAdapter that skips section headers when
 * numbering suggestions.
 */
@file:JvmName("SearchSuggestionsUtils")

package via.rider.adapters

import via.rider.model.SerializableSuggestion
import via.rider.model.SuggestionType

private val headerTypes = listOf(
    SuggestionType.SUGGESTION_TYPE_HEADER_FAVORITE,
    SuggestionType.SUGGESTION_TYPE_HEADER_SUGGESTION,
    SuggestionType.SUGGESTION_TYPE_HEADER_HISTORY
)

// Counts the non-header suggestions and maps each one to its 1-based position.
fun FavoritesSearchSuggestionsAdapter.indexSuggestions() {
    // For example, [favorite header, A, B] gives totalCount 2, with A mapped to 1 and B to 2.
    val currentSuggestions = suggestions.filter {
        it.suggestionType !in headerTypes
    }

    totalCount = currentSuggestions.size
    // If the same suggestion appears twice, toMap keeps its last index.
    suggestionCounts =
        currentSuggestions.mapIndexed { index, suggestion ->
            suggestion to (index + 1)
        }.toMap()
}
