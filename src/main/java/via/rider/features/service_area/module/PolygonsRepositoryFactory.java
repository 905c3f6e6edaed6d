/*
 * Produces a PolygonsStateHolder from the AutoSelectorPolygonsCache by calling
 * ServiceAreaProvidersModule.createCachePolygonsDataSourceAdapter.
 */
package via.rider.features.service_area.module;

import via.rider.features.service_area.repo.AutoSelectorPolygonsCache;
import via.rider.features.service_area.repo.polygons.PolygonsStateHolder;

public abstract class PolygonsRepositoryFactory implements dagger.internal.Factory<PolygonsStateHolder> {
  public static PolygonsStateHolder providePolygonsRepository(ServiceAreaProvidersModule instance,
      AutoSelectorPolygonsCache autoSelectorCache) {
    // The cache is forwarded as is, and the state holder must be non-null or the provides check
    // throws.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createCachePolygonsDataSourceAdapter(autoSelectorCache));
  }
}
