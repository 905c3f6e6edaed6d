// Stand-in for com.google.firebase:firebase-crashlytics (not served by the registry). Nothing is
// sent anywhere: reports go to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

import androidx.annotation.NonNull;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    /**
     * Starts false, so nothing is logged until a call enables it, unlike Crashlytics, where
     * collection is on by default unless the app's manifest turns it off.
     */
    private boolean collectionEnabled;

    @NonNull
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void recordException(@NonNull Throwable throwable) {
        if (collectionEnabled) {
            Log.w(TAG, "non-fatal", throwable);
        }
    }

    public void log(@NonNull String message) {
        if (collectionEnabled) {
            Log.i(TAG, message);
        }
    }

    public void setCustomKey(@NonNull String key, long value) {
        log(key + "=" + value);
    }

    public void setCustomKey(@NonNull String key, @NonNull String value) {
        log(key + "=" + value);
    }

    public void setUserId(@NonNull String identifier) {
        log("userId=" + identifier);
    }
}
