/*
 * Builds the LocalFeatureToggleRepository from a FeatureTogglesCache via RiderAppModule, so the
 * cache (see SplashCacheFactory2) must be available first. A null result throws.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.splash.usecase.cache.FeatureTogglesCache;
import via.rider.repository.LocalFeatureToggleRepository;

public abstract class LocalFeatureToggleRepositoryFactory implements Factory<LocalFeatureToggleRepository> {
  public static LocalFeatureToggleRepository provideLocalFeatureToggleRepository(
      RiderAppModule module, FeatureTogglesCache featureTogglesCache) {
    return Preconditions.checkNotNullFromProvides(module.provideLocalFeatureToggleRepository(featureTogglesCache));
  }
}
