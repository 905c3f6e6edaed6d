package via.rider.features.poi.di;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.i;

import via.rider.features.poi.repository.PoiTypesSharedPrefsCache;

/**
 * Builds the shared-preferences POI cache, which Gson serialises and the binding factory above
 * exposes.
 */
public final class PoiPreferencesRepositoryFactory implements dagger.internal.e<PoiTypesSharedPrefsCache> {
  public static PoiTypesSharedPrefsCache providePoiPreferencesRepository(PoiModule instance,
      SharedPreferences preferences, Gson gson) {
    return i.d(instance.providePoiLocalCache(preferences, gson));
  }
}
