/*
 * Builds the shared-preferences POI types cache by handing the preferences and the Gson instance
 * to PoiModule.providePoiLocalCache.
 */
package via.rider.features.poi.di;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import via.rider.features.poi.repository.PoiTypesSharedPrefsCache;

public abstract class PoiPreferencesRepositoryFactory implements dagger.internal.Factory<PoiTypesSharedPrefsCache> {
  public static PoiTypesSharedPrefsCache providePoiPreferencesRepository(PoiModule instance,
      SharedPreferences preferences, Gson gson) {
    // A null cache from the module throws NullPointerException here instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(instance.providePoiLocalCache(preferences, gson));
  }
}
