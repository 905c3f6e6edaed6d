/*
 * Static helper that forwards credentials, city manager and device info to the module and
 * null-checks the fetcher it returns.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityManager;
import via.rider.features.home_search_screen.repo.AddressOfLocationFetcher;
import via.rider.repository.CredentialsRepository;
import via.rider.util.DeviceInfo;

/**
 * Delegates to RiderAppModule.provideHomeSearchRepository and returns its
 * AddressOfLocationFetcher, passed through Preconditions.checkNotNullFromProvides, with all three dependencies forwarded in order.
 */
public abstract class HomeSearchRepositoryFactory implements Factory<AddressOfLocationFetcher> {
  /**
   * Takes the same three dependencies as CommonRepositoryFactory and NetworkRepositoryFactory.
   * Only the module method called and the return type differ.
   */
  public static AddressOfLocationFetcher provideHomeSearchRepository(RiderAppModule instance,
      CredentialsRepository credentialsRepository, CityManager cityManager, DeviceInfo clientUtil) {
    // The result type is AddressOfLocationFetcher, not a repository type, whatever the method
    // names suggest.
    return Preconditions.checkNotNullFromProvides(instance.provideHomeSearchRepository(credentialsRepository, cityManager, clientUtil));
  }
}
