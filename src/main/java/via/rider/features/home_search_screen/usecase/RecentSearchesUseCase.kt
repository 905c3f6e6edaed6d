/*
 * Turns stored recent addresses into search suggestions. The repository wrapper filters recents by
 * the query text, and the mapper converts them. An optional distance filter then runs against the
 * origin, and the list is capped.
 */
package via.rider.features.home_search_screen.usecase

import com.google.android.gms.maps.model.LatLng

import via.rider.features.home_search_screen.extension.filterSuggestionsByDistance
import via.rider.features.home_search_screen.mapper.SuggestionMapper
import via.rider.features.home_search_screen.repo.RecentAddressesRepositoryWrapper
import via.rider.model.SerializableSuggestion

class RecentSearchesUseCase(
    private val recentsRepository: RecentAddressesRepositoryWrapper
) {

    fun loadRecentSuggestions(
        query: String,
        shouldFilterByDistance: Boolean,
        originSelectedLocation: LatLng?
    ): List<SerializableSuggestion> =
        SuggestionMapper.mapRecents(recentsRepository.filterRecents(query))
            .let { suggestions ->
                if (shouldFilterByDistance) {
                    suggestions.filterSuggestionsByDistance(originSelectedLocation)
                } else {
                    suggestions
                }
            }
            .take(RECENT_ADDRESS_COUNT)

    companion object {
        // The cap applies after distance filtering, so eight recents with three filtered out still
        // yield five suggestions.
        private const val RECENT_ADDRESS_COUNT = 5
    }
}
