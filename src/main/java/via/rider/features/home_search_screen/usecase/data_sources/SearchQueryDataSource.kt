/*
 * Holds the search text, starting empty, in a state flow.
 */
package via.rider.features.home_search_screen.usecase.data_sources

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SearchQueryDataSource {
    internal val query = MutableStateFlow("")

    fun getQuery(): StateFlow<String> {
        return query
    }

    fun setQuery(query: String) {
        // Writes synchronously, and a repeated identical string does not notify collectors again.
        this.query.value = query
    }
}
