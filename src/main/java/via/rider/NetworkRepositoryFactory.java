package via.rider;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.city.CityManager;
import via.rider.frontend.network.NetworkDependencies;
import via.rider.repository.CredentialsRepository;
import via.rider.util.DeviceInfo;

/**
 * Provides NetworkDependencies through provideLegacyNetworkingDI, using credentials, city manager
 * and device info, passed through i.d.
 */
public final class NetworkRepositoryFactory implements e<NetworkDependencies> {
  public static NetworkDependencies provideNetworkRepository(RiderAppModule instance,
      CredentialsRepository credentialsRepository, CityManager cityManager, DeviceInfo clientUtil) {
    return i.d(instance.provideLegacyNetworkingDI(credentialsRepository, cityManager, clientUtil));
  }
}
