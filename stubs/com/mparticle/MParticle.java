// Stand-in for the mParticle SDK (com.mparticle:android-core, not served by the registry). Nothing is
// sent anywhere: events go to the log, and identity calls succeed locally with the requested identities.
package com.mparticle;

import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mparticle.identity.IdentityApi;

public class MParticle {
    private static final String TAG = "mParticle";
    private static volatile MParticle instance;

    private final MParticleOptions options;
    private final IdentityApi identityApi;
    private Location location;
    private final Session currentSession = new Session();

    private MParticle(MParticleOptions options) {
        this.options = options;
        this.identityApi = new IdentityApi();
    }

    /** The session begun when the SDK started; one per process here. */
    @NonNull
    public Session getCurrentSession() {
        return currentSession;
    }

    /** The started instance, or null before {@link #start}. */
    @Nullable
    public static MParticle getInstance() {
        return instance;
    }

    /** Starts once: identifies the user of the options' request and reports it to their identify task. */
    public static void start(@NonNull MParticleOptions options) {
        synchronized (MParticle.class) {
            if (instance != null) {
                return;
            }
            instance = new MParticle(options);
        }
        instance.identityApi.identify(options.getIdentifyRequest(), options.getIdentifyTask());
    }

    public void logEvent(@NonNull MPEvent event) {
        if (options.getLogLevel() != LogLevel.NONE) {
            Log.d(TAG, "event " + event);
        }
    }

    public void setLocation(@Nullable Location location) {
        this.location = location;
    }

    @NonNull
    public IdentityApi Identity() {
        return identityApi;
    }

    public enum EventType {
        Navigation, Location, Search, Transaction, UserContent, UserPreference, Social, Other, Media
    }

    public enum LogLevel {
        NONE, ERROR, WARNING, DEBUG, VERBOSE, INFO
    }

    public enum IdentityType {
        Other, CustomerId, Facebook, Twitter, Google, Microsoft, Yahoo, Email, Alias
    }
}
