package via.rider;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.city.CityManager;
import via.rider.features.common.repository.RiderConfigRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.util.DeviceInfo;

/**
 * Provides RiderConfigRepository through provideCommonHRepository, using credentials, city manager
 * and device info, passed through i.d.
 */
public final class CommonRepositoryFactory implements e<RiderConfigRepository> {
  public static RiderConfigRepository provideCommonRepository(RiderAppModule instance,
      CredentialsRepository credentialsRepository, CityManager cityManager, DeviceInfo clientUtil) {
    return i.d(instance.provideCommonHRepository(credentialsRepository, cityManager, clientUtil));
  }
}
