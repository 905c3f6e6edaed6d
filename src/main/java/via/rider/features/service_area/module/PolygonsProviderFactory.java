/*
 * Provides the OriginPolygonResolver created by
 * ServiceAreaProvidersModule.createGetOriginPolygonsUseCase, which takes no inputs, and throws if
 * that method returns null.
 */
package via.rider.features.service_area.module;

import via.rider.features.polygons.OriginPolygonResolver;

public abstract class PolygonsProviderFactory implements dagger.internal.Factory<OriginPolygonResolver> {
  public static OriginPolygonResolver providePolygonsProvider(ServiceAreaProvidersModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createGetOriginPolygonsUseCase());
  }
}
