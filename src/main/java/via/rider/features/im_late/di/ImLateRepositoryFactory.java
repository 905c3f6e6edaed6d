/*
 * Supplies an ImLateRepository. ImLateModule builds it from the credentials repository, the device
 * info and the city manager, and a null result causes an exception instead of being injected.
 */
package via.rider.features.im_late.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityManager;
import via.rider.features.im_late.repo.ImLateRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.util.DeviceInfo;

public abstract class ImLateRepositoryFactory implements Factory<ImLateRepository> {
  public static ImLateRepository create(ImLateModule imLateModule,
      CredentialsRepository credentialsRepository, DeviceInfo deviceInfo,
      CityManager cityManager) {
    return Preconditions.checkNotNullFromProvides(imLateModule.provideImLateRepository(credentialsRepository, deviceInfo, cityManager));
  }
}
