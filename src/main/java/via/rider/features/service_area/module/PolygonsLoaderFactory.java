/*
 * Supplies a PolygonGeometry obtained from ServiceAreaProvidersModule.provideGeometryHelper.
 */
package via.rider.features.service_area.module;

import via.rider.features.polygons.PolygonGeometry;

/**
 * Provides the PolygonGeometry helper.
 */
public abstract class PolygonsLoaderFactory implements dagger.internal.Factory<PolygonGeometry> {
  public static PolygonGeometry providePolygonsLoader(ServiceAreaProvidersModule instance) {
    // A null helper from the module throws instead of being injected.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideGeometryHelper());
  }
}
