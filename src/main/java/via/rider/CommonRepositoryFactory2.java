/*
 * Builds the CityLocationRepository from stored credentials, the CityManager and DeviceInfo by
 * delegating to RiderAppModule.provideCommonRepository.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityManager;
import via.rider.features.common.repository.CityLocationRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.util.DeviceInfo;

public abstract class CommonRepositoryFactory2 implements Factory<CityLocationRepository> {
  /**
   * Arguments go to the module in order: credentials first, then the city manager, then device
   * info. A null result throws from the null check.
   */
  public static CityLocationRepository provideCommonRepository(RiderAppModule module,
      CredentialsRepository credentialsRepository, CityManager cityManager,
      DeviceInfo deviceInfo) {
    return Preconditions.checkNotNullFromProvides(module.provideCommonRepository(credentialsRepository, cityManager, deviceInfo));
  }
}
