/*
 * Wraps a PolygonsCacheDataSource into a LocalPolygonsRepository through
 * ServiceAreaProvidersModule.createLocalPolygonsRepository.
 */
package via.rider.features.service_area.module;

import via.rider.features.service_area.repo.polygons.LocalPolygonsRepository;
import via.rider.features.service_area.repo.polygons.PolygonsCacheDataSource;

public abstract class LocalPolygonsRepositoryFactory implements dagger.internal.Factory<LocalPolygonsRepository> {
  public static LocalPolygonsRepository provideLocalPolygonsRepository(
      ServiceAreaProvidersModule instance, PolygonsCacheDataSource localPolygonsRepository) {
    // The parameter named localPolygonsRepository holds the cache data source, not the repository;
    // the returned repository must be non-null or this throws.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createLocalPolygonsRepository(localPolygonsRepository));
  }
}
