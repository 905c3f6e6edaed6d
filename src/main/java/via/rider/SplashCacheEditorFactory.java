/*
 * Static helper that builds a RiderConfigurationCache from SharedPreferences and Gson through the
 * module, with a null check.
 */
package via.rider;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.splash.usecase.cache.RiderConfigurationCache;

/**
 * Provides RiderConfigurationCache through the module's provideSplashCache, using
 * SharedPreferences and Gson, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class SplashCacheEditorFactory implements Factory<RiderConfigurationCache> {
  /**
   * SplashCacheFactory has a method of the same name, but it returns CityCache and also takes
   * Context.
   */
  public static RiderConfigurationCache provideSplashCache(RiderAppModule instance,
      SharedPreferences shared, Gson gson) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSplashCache(shared, gson));
  }
}
