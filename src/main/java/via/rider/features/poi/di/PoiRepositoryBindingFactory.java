/*
 * Exposes a PoiTypesSharedPrefsCache as the PoiTypesCache type through
 * PoiModule.providePoiTypesLocalRepository, so anything asking for PoiTypesCache gets whatever
 * that module method returns.
 */
package via.rider.features.poi.di;

import dagger.internal.Preconditions;

import via.rider.features.poi.repository.PoiTypesCache;
import via.rider.features.poi.repository.PoiTypesSharedPrefsCache;

public abstract class PoiRepositoryBindingFactory implements dagger.internal.Factory<PoiTypesCache> {
  public static PoiTypesCache providePoiRepositoryBinding(PoiModule instance,
      PoiTypesSharedPrefsCache poiRepository) {
    return Preconditions.checkNotNullFromProvides(instance.providePoiTypesLocalRepository(poiRepository));
  }
}
