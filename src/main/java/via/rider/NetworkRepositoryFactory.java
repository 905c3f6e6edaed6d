/*
 * Static helper that builds NetworkDependencies from credentials, city manager and device info
 * through the module and rejects a null result.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityManager;
import via.rider.frontend.network.NetworkDependencies;
import via.rider.repository.CredentialsRepository;
import via.rider.util.DeviceInfo;

/**
 * Provides NetworkDependencies through provideLegacyNetworkingDI, using credentials, city manager
 * and device info, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class NetworkRepositoryFactory implements Factory<NetworkDependencies> {
  /**
   * Each call runs the module method again, with nothing cached here. The DeviceInfo argument is
   * named clientUtil.
   */
  public static NetworkDependencies provideNetworkRepository(RiderAppModule instance,
      CredentialsRepository credentialsRepository, CityManager cityManager, DeviceInfo clientUtil) {
    // Throws NullPointerException if the module returns null; otherwise returns the same
    // reference.
    return Preconditions.checkNotNullFromProvides(instance.provideLegacyNetworkingDI(credentialsRepository, cityManager, clientUtil));
  }
}
