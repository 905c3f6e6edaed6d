package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.authentication.login.LoginVerifier;
import via.rider.features.city.CityManager;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.util.DeviceInfo;

/**
 * Builds LoginVerifier from credentials, city manager, device info and the local rider
 * configuration repository, passed in order through provideLoginUseCase, then through Preconditions.checkNotNullFromProvides.
 */
public abstract class LoginUseCaseFactory implements Factory<LoginVerifier> {
  public static LoginVerifier provideLoginUseCase(RiderAppModule instance,
      CredentialsRepository credentialsRepository, CityManager cityManager, DeviceInfo clientUtil,
      LocalRiderConfigurationRepository configurationRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideLoginUseCase(credentialsRepository, cityManager, clientUtil, configurationRepository));
  }
}
