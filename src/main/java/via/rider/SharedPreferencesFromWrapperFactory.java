/*
 * Turns an EncryptedPreferencesFactory into SharedPreferences through
 * RiderAppModule.provideFlexityReaderSharedPreferences, so this instance depends on the encrypted
 * preferences factory being provided. A null result throws.
 */
package via.rider;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.common.sharedpreferences.EncryptedPreferencesFactory;

public abstract class SharedPreferencesFromWrapperFactory implements Factory<SharedPreferences> {
  public static SharedPreferences provideSharedPreferencesFromWrapper(RiderAppModule module,
      EncryptedPreferencesFactory encryptedSharedPreferencesFactory) {
    return Preconditions.checkNotNullFromProvides(module.provideFlexityReaderSharedPreferences(encryptedSharedPreferencesFactory));
  }
}
