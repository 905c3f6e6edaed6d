/*
 * Returns the ServiceAreaPolygonsMapper built by
 * ServiceAreaProvidersModule.provideServiceAreaMapper, a no-argument module method, and throws if
 * that mapper is null.
 */
package via.rider.features.service_area.module;

import via.rider.features.service_area.mapper.ServiceAreaPolygonsMapper;

public abstract class ServiceAreaDefaultMapperFactory implements dagger.internal.Factory<ServiceAreaPolygonsMapper> {
  public static ServiceAreaPolygonsMapper provideServiceAreaDefaultMapper(
      ServiceAreaProvidersModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideServiceAreaMapper());
  }
}
