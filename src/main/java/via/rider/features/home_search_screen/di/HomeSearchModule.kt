/*
 * Builds the home search screen's data sources and repositories by hand, and each provider returns
 * a new instance on every call. The favorites provider is the only one that wires several
 * collaborators together. It takes the shared favorites repository from the repositories container
 * and creates a new POI suggestions controller. It then passes both, along with the caller's
 * location selection source, to the home screen favorites repository.
 */
package via.rider.features.home_search_screen.di

import androidx.lifecycle.ProcessLifecycleOwner
import via.rider.ViaRiderApplication
import via.rider.controllers.PoiSuggestionsController
import via.rider.features.home_search_screen.repo.HomeScreenFavoritesRepository
import via.rider.features.home_search_screen.repo.RecentAddressesRepositoryWrapper
import via.rider.features.home_search_screen.usecase.data_sources.SearchQueryDataSource
import via.rider.repository.AddressHistoryRepository
import via.rider.repository.FavoritesAddressRepository
import via.rider.repository.RepositoryManager
import via.rider.repository.repository.RepositoriesContainer
import via.rider.viewmodel.mapactivity.LocationSelectionSource

class HomeSearchModule {

    fun provideSearchDataSource(): SearchQueryDataSource = SearchQueryDataSource()
    fun provideFavoritesRepository(
        application: ViaRiderApplication,
        originDestinationUserSelectionRepository: LocationSelectionSource
    ): HomeScreenFavoritesRepository {
        val favoritesRepository: FavoritesAddressRepository =
            RepositoriesContainer.getInstance().favoritesAddressRepository
        // The controller is given the process-wide lifecycle owner, so its lifecycle follows the
        // app process rather than any one screen.
        val poiSuggestionsController = PoiSuggestionsController(
            application,
            RepositoryManager(application),
            ProcessLifecycleOwner.get()
        )
        return HomeScreenFavoritesRepository(
            favoritesRepository,
            poiSuggestionsController,
            originDestinationUserSelectionRepository
        )
    }

    fun provideRecentsRepository(recentsLocalRepo: AddressHistoryRepository): RecentAddressesRepositoryWrapper =
        RecentAddressesRepositoryWrapper(recentsLocalRepo)

    /**
     * Builds the same type as provideSearchDataSource, but as a separate instance from the one
     * that provider returns.
     */
    fun provideFallbackDataSource(): SearchQueryDataSource = SearchQueryDataSource()
}
