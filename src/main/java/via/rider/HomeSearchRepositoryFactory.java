package via.rider;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.city.CityManager;
import via.rider.features.home_search_screen.repo.AddressOfLocationFetcher;
import via.rider.repository.CredentialsRepository;
import via.rider.util.DeviceInfo;

/**
 * Delegates to RiderAppModule.provideHomeSearchRepository and returns its
 * AddressOfLocationFetcher, passed through i.d, with all three dependencies forwarded in order.
 */
public final class HomeSearchRepositoryFactory implements e<AddressOfLocationFetcher> {
  public static AddressOfLocationFetcher provideHomeSearchRepository(RiderAppModule instance,
      CredentialsRepository credentialsRepository, CityManager cityManager, DeviceInfo clientUtil) {
    return i.d(instance.provideHomeSearchRepository(credentialsRepository, cityManager, clientUtil));
  }
}
