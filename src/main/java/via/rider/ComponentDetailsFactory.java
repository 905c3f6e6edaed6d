/*
 * Produces TravelReasonRepository2 through RiderAppModule.provideComponentDetails, which needs
 * device info, stored credentials and the CityManager.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.components.details.TravelReasonRepository2;
import via.rider.features.city.CityManager;
import via.rider.repository.CredentialsRepository;
import via.rider.util.DeviceInfo;

public abstract class ComponentDetailsFactory implements Factory<TravelReasonRepository2> {
  /**
   * Unlike CommonRepositoryFactory2, this method takes DeviceInfo first and passes all three
   * arguments to the module in that order. A null result throws.
   */
  public static TravelReasonRepository2 provideComponentDetails(RiderAppModule module,
      DeviceInfo deviceInfo, CredentialsRepository credentialsRepository,
      CityManager cityManager) {
    return Preconditions.checkNotNullFromProvides(module.provideComponentDetails(deviceInfo, credentialsRepository, cityManager));
  }
}
