/*
 * Static provider that asks the module to build the FCM token server cache from the given
 * preferences and Gson; a null module result throws instead of being returned.
 */
package via.rider;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.services.fcm.FcmTokenServerCache;

public abstract class FcmServiceFactory implements Factory<FcmTokenServerCache> {

    public static FcmTokenServerCache provideFcmTokenServerCache(RiderAppModule module, SharedPreferences fcmTokenPreferences, Gson gson) {
        return Preconditions.checkNotNullFromProvides(module.provideFcmTokenSavedOnServerCache(fcmTokenPreferences, gson));
    }
}
