/*
 * Returns the PoiTypeMapper built by PoiModule.providePoiGeoTypesMapper, and rejects a null result
 * with Dagger's not-null check.
 */
package via.rider.features.poi.di;

import dagger.internal.Preconditions;

import via.rider.features.poi.mapper.PoiTypeMapper;

public abstract class PoiMapperFactory implements dagger.internal.Factory<PoiTypeMapper> {
  public static PoiTypeMapper providePoiMapper(PoiModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePoiGeoTypesMapper());
  }
}
