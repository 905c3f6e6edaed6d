package via.rider;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.splash.usecase.cache.CityCache;

/**
 * Provides CityCache through provideCityDataCache, using the given SharedPreferences, Gson and
 * Context, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class SplashCacheFactory implements Factory<CityCache> {
  public static CityCache provideSplashCache(RiderAppModule instance, SharedPreferences shared,
      Gson gson, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideCityDataCache(shared, gson, context));
  }
}
