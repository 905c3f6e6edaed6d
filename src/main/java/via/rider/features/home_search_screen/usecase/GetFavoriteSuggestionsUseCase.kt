/*
 * Builds the favorite suggestions for a search query. Favorites are read from the repository and,
 * when an origin is given, only those the route rules allow are kept. They are then merged with
 * the query's suggestions by the mapper, and optionally narrowed by distance.
 */
package via.rider.features.home_search_screen.usecase

import com.google.android.gms.maps.model.LatLng
import via.rider.features.home_search_screen.extension.filterSuggestionsByDistance
import via.rider.features.home_search_screen.mapper.SuggestionMapper
import via.rider.features.home_search_screen.repo.HomeScreenFavoritesRepository
import via.rider.features.service_area.usecase.IsRoutePermittedUseCase
import via.rider.frontend.entity.location.toViaLatLng
import via.rider.model.SerializableFavorite
import via.rider.model.SerializableSuggestion

class GetFavoriteSuggestionsUseCase(
    private val favoritesRepository: HomeScreenFavoritesRepository,
    private val isRoutePermittedUseCase: IsRoutePermittedUseCase
) {

    // Favorites of type 2 or 1 without a name are treated as incomplete
    private fun isIncompleteFavorite(favorite: SerializableFavorite): Boolean {
        // Only types 1 and 2 can be incomplete, and only when the name is null or empty; any other
        // type returns false.
        if (favorite.type == 2 && favorite.name.isNullOrEmpty()) {
            return true
        }

        if (favorite.type == 1 && favorite.name.isNullOrEmpty()) {
            return true
        }

        return false
    }

    suspend fun execute(
        query: String,
        shouldFilterByDistance: Boolean,
        originSelectedLocation: LatLng?
    ): List<SerializableSuggestion> {

        val favoritesList =
            if (originSelectedLocation == null) {
                favoritesRepository.getFavorites(query)
            } else {
                // An incomplete favorite passes even with an invalid location, because the check
                // is joined with or after the route test.
                favoritesRepository.getFavorites(query)
                    .filter {
                        (it.latLng.isValid &&
                                isRoutePermittedUseCase
                                    .isRoutePermitted(
                                        originSelectedLocation.toViaLatLng(),
                                        it.latLng
                                    )) || isIncompleteFavorite(
                            it
                        )
                    }
            }
        val extensions = favoritesRepository.getSuggestions(query)

        val mapped = SuggestionMapper.mapFavorites(favoritesList, extensions)

        return if (shouldFilterByDistance) {
            // Distance filtering runs after mapping, so it applies to both the favorites and the
            // repository suggestions.
            mapped.filterSuggestionsByDistance(originSelectedLocation)
        } else {
            mapped
        }
    }
}
