/*
 * Static provider that returns the module's FCM token preferences, built from the encrypted
 * preferences factory; a null result throws instead of being returned.
 */
package via.rider;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.common.sharedpreferences.EncryptedPreferencesFactory;

public abstract class SharedPreferencesFactory implements Factory<SharedPreferences> {

    public static SharedPreferences provideSharedPreferences(RiderAppModule module, EncryptedPreferencesFactory encryptedPreferencesFactory) {
        return Preconditions.checkNotNullFromProvides(module.provideFcmTokenSharedPreferences(encryptedPreferencesFactory));
    }
}
