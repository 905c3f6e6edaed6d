package via.rider;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.splash.usecase.cache.CityCache;

/**
 * Provides CityCache through provideCityDataCache, using the given SharedPreferences, Gson and
 * Context, passed through i.d.
 */
public final class SplashCacheFactory implements e<CityCache> {
  public static CityCache provideSplashCache(RiderAppModule instance, SharedPreferences shared,
      Gson gson, Context context) {
    return i.d(instance.provideCityDataCache(shared, gson, context));
  }
}
