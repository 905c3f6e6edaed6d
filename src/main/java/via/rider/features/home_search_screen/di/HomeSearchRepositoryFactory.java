package via.rider.features.home_search_screen.di;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.home_search_screen.repo.RecentAddressesRepositoryWrapper;
import via.rider.repository.AddressHistoryRepository;

public final class HomeSearchRepositoryFactory implements e<RecentAddressesRepositoryWrapper> {
  /**
   * Wraps the address history repository to serve recent addresses on the home search screen.
   */
  public static RecentAddressesRepositoryWrapper create(HomeSearchModule homeSearchModule,
      AddressHistoryRepository addressHistoryRepository) {
    return i.d(homeSearchModule.provideRecentsRepository(addressHistoryRepository));
  }
}
