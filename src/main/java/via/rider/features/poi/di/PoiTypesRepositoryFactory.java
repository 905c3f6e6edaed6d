/*
 * Creates the PoiTypesRepository from the credentials repository and the POI type mapper by
 * delegating to PoiModule.providePoiTypesRepository.
 */
package via.rider.features.poi.di;

import dagger.internal.Preconditions;

import via.rider.features.poi.mapper.PoiTypeMapper;
import via.rider.features.poi.repository.PoiTypesRepository;
import via.rider.repository.CredentialsRepository;

public abstract class PoiTypesRepositoryFactory implements dagger.internal.Factory<PoiTypesRepository> {
  public static PoiTypesRepository providePoiTypesRepository(PoiModule instance,
      CredentialsRepository credentialsRepository, PoiTypeMapper poiTypeMapper) {
    // Arguments keep the order of the module method's parameters, and a null repository throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePoiTypesRepository(credentialsRepository, poiTypeMapper));
  }
}
