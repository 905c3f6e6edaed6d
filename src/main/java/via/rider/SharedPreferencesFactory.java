package via.rider;

import android.content.SharedPreferences;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.common.sharedpreferences.EncryptedPreferencesFactory;

/**
 * Binding factory for SharedPreferences. The instance it provides is the FCM token store.
 */
public final class SharedPreferencesFactory implements e<SharedPreferences> {

    /**
     * Built from the encrypted preferences factory through the module.
     */
    public static SharedPreferences provideSharedPreferences(RiderAppModule module, EncryptedPreferencesFactory encryptedPreferencesFactory) {
        return i.d(module.provideFcmTokenSharedPreferences(encryptedPreferencesFactory));
    }
}
