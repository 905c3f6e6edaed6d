/*
 * Returns the SharedPreferences that RiderAppModule.provideSplashSharedPreferences creates for a
 * Context, distinct from the one SharedPreferencesFromWrapperFactory supplies; null is rejected.
 */
package via.rider;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class SharedPreferencesFactory3 implements Factory<SharedPreferences> {
  public static SharedPreferences provideSharedPreferences(RiderAppModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideSplashSharedPreferences(context));
  }
}
