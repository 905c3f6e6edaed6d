package via.rider;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.splash.usecase.cache.RiderConfigurationCache;

/**
 * Provides RiderConfigurationCache through the module's provideSplashCache, using
 * SharedPreferences and Gson, passed through i.d.
 */
public final class SplashCacheEditorFactory implements e<RiderConfigurationCache> {
  public static RiderConfigurationCache provideSplashCache(RiderAppModule instance,
      SharedPreferences shared, Gson gson) {
    return i.d(instance.provideSplashCache(shared, gson));
  }
}
