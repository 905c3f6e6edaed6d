package via.rider;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.LocalRiderConfigurationRepository;

/**
 * Provides LocalRiderConfigurationRepository from the Application rather than a plain Context,
 * passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class LocalConfigurationRepositoryFactory implements Factory<LocalRiderConfigurationRepository> {
  public static LocalRiderConfigurationRepository provideLocalConfigurationRepository(
      RiderAppModule instance, Application app) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocalRiderConfigurationRepository(app));
  }
}
