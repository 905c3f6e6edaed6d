package via.rider.features.im_late.di;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.city.CityManager;
import via.rider.features.im_late.repo.ImLateRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.util.DeviceInfo;

public final class ImLateRepositoryFactory implements e<ImLateRepository> {
  public static ImLateRepository create(ImLateModule imLateModule,
      CredentialsRepository credentialsRepository, DeviceInfo deviceInfo,
      CityManager cityManager) {
    return i.d(imLateModule.provideImLateRepository(credentialsRepository, deviceInfo, cityManager));
  }
}
