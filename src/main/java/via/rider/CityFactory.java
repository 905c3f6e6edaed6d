package via.rider;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.city.CityManager;
import via.rider.features.splash.usecase.cache.CityCache;

/**
 * Provides CityManager from the module, built on CityCache, passed through i.d.
 */
public final class CityFactory implements e<CityManager> {
  public static CityManager provideCity(RiderAppModule instance, CityCache cityCache) {
    return i.d(instance.provideCityManager(cityCache));
  }
}
