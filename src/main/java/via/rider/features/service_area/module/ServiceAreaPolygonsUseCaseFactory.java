/*
 * Builds the GetAndCachePolygonsUseCase from a remote polygons repository, a local polygons
 * repository and the sub-service repository through
 * ServiceAreaProvidersModule.createGetAndCachePolygonsUseCase.
 */
package via.rider.features.service_area.module;

import via.rider.features.service_area.repo.polygons.LocalPolygonsRepository;
import via.rider.features.service_area.repo.polygons.RemotePolygonsRepository;
import via.rider.features.splash.usecase.GetAndCachePolygonsUseCase;
import via.rider.features.subservices.repository.SubServiceRepository;

public abstract class ServiceAreaPolygonsUseCaseFactory implements dagger.internal.Factory<GetAndCachePolygonsUseCase> {
  public static GetAndCachePolygonsUseCase provideGetAndCachePolygonsUseCase(
      ServiceAreaProvidersModule instance, RemotePolygonsRepository remotePolygonsRepository,
      LocalPolygonsRepository localPolygonsRepository,
      SubServiceRepository subServiceRepository) {
    // The local repository has the type LocalPolygonsRepositoryFactory produces; the arguments
    // keep the module's order of remote, local, then sub-service, and a null use case throws.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createGetAndCachePolygonsUseCase(remotePolygonsRepository, localPolygonsRepository, subServiceRepository));
  }
}
