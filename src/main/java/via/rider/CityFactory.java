package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.city.CityManager;
import via.rider.features.splash.usecase.cache.CityCache;

/**
 * Provides CityManager from the module, built on CityCache, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class CityFactory implements Factory<CityManager> {
  public static CityManager provideCity(RiderAppModule instance, CityCache cityCache) {
    return Preconditions.checkNotNullFromProvides(instance.provideCityManager(cityCache));
  }
}
