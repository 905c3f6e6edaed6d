/*
 * Gathers the entries for the home search screen. getFavorites merges saved favorite locations
 * with sorted points of interest and filters them by the typed text. getSuggestions builds airport
 * suggestions, keeps those inside the permitted zone, and filters them by the same text.
 * favoriteAddedFlow emits whenever stored favorites change, so collectors can rebuild the lists.
 */
package via.rider.features.home_search_screen.repo

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import via.rider.controllers.PoiSuggestionsController
import via.rider.features.home_search_screen.extension.filterAddressesByQuery
import via.rider.features.home_search_screen.extension.filterSuggestionsByQuery
import via.rider.features.polygons.GeoPoint
import via.rider.features.service_area.module.PolygonsUpdateDelegateModule
import via.rider.features.service_area.usecase.PermittedZoneChecker
import via.rider.interfaces.PolygonFilter
import via.rider.model.SerializableFavorite
import via.rider.model.SerializableSuggestion
import via.rider.repository.FavoritesAddressRepository
import via.rider.repository.repository.RepositoriesContainer
import via.rider.util.address.AirportSuggestions
import via.rider.util.getAllFavoriteLocations
import via.rider.util.home
import via.rider.util.work
import via.rider.viewmodel.mapactivity.LocationSelectionSource

class HomeScreenFavoritesRepository(
    private val favoritesLocalRepo: FavoritesAddressRepository,
    private val poiSuggestionsController: PoiSuggestionsController,
    private val originDestinationUserSelectionRepository: LocationSelectionSource,
) {

    /**
     * The lazy delegate makes every read return one flow instance. Each collector still registers
     * its own listener, and awaitClose removes it on cancellation. trySendBlocking may block the
     * notifying thread while the channel buffer is full.
     */
    val favoriteAddedFlow: Flow<Unit> by lazy {
        callbackFlow {
            val newFavoriteListener = Runnable { trySendBlocking(Unit) }

            favoritesLocalRepo.addFavoritesChangeListener(newFavoriteListener)

            awaitClose { favoritesLocalRepo.removeFavoritesChangeListener(newFavoriteListener) }
        }
    }

    fun getFavorites(addressInput: String): List<SerializableFavorite> {
        val repositories = RepositoriesContainer.getInstance()

        // The returned list is extended in place with the points of interest, so the query filter
        // runs once over both sources.
        return repositories.getAllFavoriteLocations(Int.MIN_VALUE).apply {
            addAll(legacyPoiList()) // combining poi and favoriteLocations
        }.filterAddressesByQuery(addressInput).toMutableList().apply {
            // Without a query, unnamed home and work entries go to the top of the list
            if (addressInput.isEmpty()) {
                val home = favoritesLocalRepo.getHomeFavorite(repositories.home)

                // Example with an empty query and filtered entries [A, B]: an unnamed home gives
                // [home, A, B], and an unnamed work then goes to index 1, giving [home, work, A,
                // B].
                if (home.name.isNullOrEmpty()) {
                    add(0, home)
                }

                val work = favoritesLocalRepo.getWorkFavorite(repositories.work)

                // This is computed after the possible home insertion. If the list is still empty,
                // work goes to index 0. Otherwise it goes to index 1, whether or not home was
                // added.
                val insertIndex = if (isNotEmpty()) 1 else 0

                if (work.name.isNullOrEmpty()) {
                    add(insertIndex, work)
                }
            }
        }
    }

    /**
     * Names are compared ignoring case. The !! means a point of interest with a null name throws
     * NullPointerException.
     */
    private fun legacyPoiList(): List<SerializableFavorite> =
        poiSuggestionsController.poiList
            .map(poiSuggestionsController::toFavorite)
            .sortedWith { a, b -> a.name!!.compareTo(b.name!!, ignoreCase = true) }

    fun getSuggestions(
        addressInput: String,
        addAirports: Boolean = true
    ): List<SerializableSuggestion> {
        // When airports are not wanted, the empty list is returned without any query filtering.
        if (!addAirports) {
            return emptyList()
        }

        // A null point counts as outside the service area. originLocation is null when no origin
        // is selected.
        val airportSuggestions = AirportSuggestions.buildAirportSuggestions(
            serviceAreaMatcher = PolygonFilter { geoPoint -> geoPoint?.isInPolygon() ?: false },
            null,
            originLocation = originDestinationUserSelectionRepository.originSelection?.latLng,
            polygonsUpdateDelegate = PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate()
        )

        return airportSuggestions.filterSuggestionsByQuery(addressInput)
    }

    /**
     * A new checker with the current polygons delegate is built for every point tested.
     */
    private fun GeoPoint.isInPolygon() =
        PermittedZoneChecker(PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate())(this)
}
