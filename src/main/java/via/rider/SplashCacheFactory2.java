/*
 * Creates the FeatureTogglesCache from SharedPreferences and a Gson instance via
 * RiderAppModule.provideFeatureTogglesCache. LocalFeatureToggleRepositoryFactory builds on this
 * cache, and a null cache throws.
 */
package via.rider;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.splash.usecase.cache.FeatureTogglesCache;

public abstract class SplashCacheFactory2 implements Factory<FeatureTogglesCache> {
  public static FeatureTogglesCache provideSplashCache(RiderAppModule module,
      SharedPreferences sharedPreferences, Gson gson) {
    return Preconditions.checkNotNullFromProvides(module.provideFeatureTogglesCache(sharedPreferences, gson));
  }
}
