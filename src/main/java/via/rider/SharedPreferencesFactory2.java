/*
 * Static helper that builds SharedPreferences through the module's encrypted splash provision and
 * null-checks them.
 */
package via.rider;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.common.sharedpreferences.EncryptedPreferencesFactory;

/**
 * Provides SharedPreferences through provideEncryptedSplashSharedPreferences, built with
 * EncryptedPreferencesFactory, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class SharedPreferencesFactory2 implements Factory<SharedPreferences> {
  /**
   * The result is plain SharedPreferences, the same type the two splash cache factories take as
   * input.
   */
  public static SharedPreferences provideSharedPreferences(RiderAppModule instance,
      EncryptedPreferencesFactory encryptedPreferencesFactory) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideEncryptedSplashSharedPreferences(encryptedPreferencesFactory));
  }
}
