/*
 * Single static entry point whose only added logic is the null check. Its arguments pass straight
 * through to the module.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityManager;
import via.rider.features.common.repository.RiderConfigRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.util.DeviceInfo;

/**
 * Provides RiderConfigRepository through provideRiderConfigRepository, using credentials, city manager
 * and device info, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class CommonRepositoryFactory implements Factory<RiderConfigRepository> {
  /**
   * The three dependencies have distinct types, so the compiler rejects any reordering when
   * forwarding them. HomeSearchRepositoryFactory and NetworkRepositoryFactory take the same three.
   */
  public static RiderConfigRepository provideCommonRepository(RiderAppModule instance,
      CredentialsRepository credentialsRepository, CityManager cityManager, DeviceInfo clientUtil) {
    // A null from the module becomes a NullPointerException here instead of being handed on.
    return Preconditions.checkNotNullFromProvides(instance.provideRiderConfigRepository(credentialsRepository, cityManager, clientUtil));
  }
}
