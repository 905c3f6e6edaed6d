package via.rider;

import android.app.Application;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.repository.LocalRiderConfigurationRepository;

/**
 * Provides LocalRiderConfigurationRepository from the Application rather than a plain Context,
 * passed through i.d.
 */
public final class LocalConfigurationRepositoryFactory implements e<LocalRiderConfigurationRepository> {
  public static LocalRiderConfigurationRepository provideLocalConfigurationRepository(
      RiderAppModule instance, Application app) {
    return i.d(instance.provideLocalRiderConfigurationRepository(app));
  }
}
