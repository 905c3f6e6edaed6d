package via.rider;

import android.content.SharedPreferences;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.common.sharedpreferences.EncryptedPreferencesFactory;

/**
 * Provides SharedPreferences through provideEncryptedSplashSharedPreferences, built with
 * EncryptedPreferencesFactory, passed through i.d.
 */
public final class SharedPreferencesFactory2 implements e<SharedPreferences> {
  public static SharedPreferences provideSharedPreferences(RiderAppModule instance,
      EncryptedPreferencesFactory encryptedPreferencesFactory) {
    return i.d(instance.provideEncryptedSplashSharedPreferences(encryptedPreferencesFactory));
  }
}
