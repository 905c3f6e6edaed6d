/*
 * Supplies the ServiceAreaResponseMapper from
 * ServiceAreaProvidersModule.provideServiceAreaFromNetworkMapper, not from
 * provideServiceAreaMapper, which feeds ServiceAreaDefaultMapperFactory instead.
 */
package via.rider.features.service_area.module;

import via.rider.features.service_area.mapper.ServiceAreaResponseMapper;

public abstract class ServiceAreaMapperFactory implements dagger.internal.Factory<ServiceAreaResponseMapper> {
  public static ServiceAreaResponseMapper provideServiceAreaMapper(
      ServiceAreaProvidersModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideServiceAreaFromNetworkMapper());
  }
}
