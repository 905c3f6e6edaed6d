/*
 * Creates the AutoSelectorPolygonsCache from shared preferences and Gson through
 * ServiceAreaProvidersModule.createServiceAreaCache.
 */
package via.rider.features.service_area.module;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import via.rider.features.service_area.repo.AutoSelectorPolygonsCache;

public abstract class ServiceAreaRepositoryFactory implements dagger.internal.Factory<AutoSelectorPolygonsCache> {
  public static AutoSelectorPolygonsCache provideServiceAreaRepository(
      ServiceAreaProvidersModule instance, SharedPreferences sharedPreferences, Gson gson) {
    // This cache is the input PolygonsRepositoryFactory takes for its state holder, and a null
    // cache throws here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createServiceAreaCache(sharedPreferences, gson));
  }
}
