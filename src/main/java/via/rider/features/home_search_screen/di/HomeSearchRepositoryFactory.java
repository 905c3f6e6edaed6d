/*
 * Supplies a RecentAddressesRepositoryWrapper for home search by asking HomeSearchModule to wrap
 * the given AddressHistoryRepository. A null result is rejected.
 */
package via.rider.features.home_search_screen.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.home_search_screen.repo.RecentAddressesRepositoryWrapper;
import via.rider.repository.AddressHistoryRepository;

public abstract class HomeSearchRepositoryFactory implements Factory<RecentAddressesRepositoryWrapper> {
  public static RecentAddressesRepositoryWrapper create(HomeSearchModule homeSearchModule,
      AddressHistoryRepository addressHistoryRepository) {
    return Preconditions.checkNotNullFromProvides(homeSearchModule.provideRecentsRepository(addressHistoryRepository));
  }
}
