package via.rider;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.services.fcm.FcmTokenServerCache;

/**
 * Binding factory for the cache of FCM tokens saved on the server.
 */
public final class FcmServiceFactory implements e<FcmTokenServerCache> {

    /**
     * The preferences passed here are the ones SharedPreferencesFactory builds for the FCM token.
     */
    public static FcmTokenServerCache provideFcmTokenServerCache(RiderAppModule module, SharedPreferences fcmTokenPreferences, Gson gson) {
        return i.d(module.provideFcmTokenSavedOnServerCache(fcmTokenPreferences, gson));
    }
}
