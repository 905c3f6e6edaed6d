/*
 * Supplies a HomeScreenFavoritesRepository for the home search screen. It asks HomeSearchModule to
 * build the repository from the application and a LocationSelectionSource, and throws if the
 * module returns null.
 */
package via.rider.features.home_search_screen.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.ViaRiderApplication;
import via.rider.features.home_search_screen.repo.HomeScreenFavoritesRepository;
import via.rider.viewmodel.mapactivity.LocationSelectionSource;

public abstract class HomeScreenFavoritesRepositoryFactory implements Factory<HomeScreenFavoritesRepository> {
  public static HomeScreenFavoritesRepository create(HomeSearchModule homeSearchModule,
      ViaRiderApplication viaRiderApplication,
      LocationSelectionSource locationSelectionSource) {
    return Preconditions.checkNotNullFromProvides(homeSearchModule.provideFavoritesRepository(viaRiderApplication, locationSelectionSource));
  }
}
