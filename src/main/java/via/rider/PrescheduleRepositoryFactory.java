/*
 * Builds the PrescheduleRepository from credentials, the CityManager and a DeviceInfo by
 * delegating to RiderAppModule.providePrescheduleRepository.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityManager;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.PrescheduleRepository;
import via.rider.util.DeviceInfo;

public abstract class PrescheduleRepositoryFactory implements Factory<PrescheduleRepository> {
  /**
   * The DeviceInfo parameter, named deviceInfoProvider, is passed straight through as the third
   * argument; a null repository throws.
   */
  public static PrescheduleRepository providePrescheduleRepository(RiderAppModule module,
      CredentialsRepository credentialsRepository, CityManager cityManager,
      DeviceInfo deviceInfoProvider) {
    return Preconditions.checkNotNullFromProvides(module.providePrescheduleRepository(credentialsRepository, cityManager, deviceInfoProvider));
  }
}
