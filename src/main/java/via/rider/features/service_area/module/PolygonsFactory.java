/*
 * Returns the PolygonSelector made by
 * ServiceAreaProvidersModule.createGetDestinationPolygonsUseCase, which takes no arguments, after
 * a non-null check.
 */
package via.rider.features.service_area.module;

import via.rider.features.polygons.PolygonSelector;

public abstract class PolygonsFactory implements dagger.internal.Factory<PolygonSelector> {
  public static PolygonSelector providePolygons(ServiceAreaProvidersModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createGetDestinationPolygonsUseCase());
  }
}
