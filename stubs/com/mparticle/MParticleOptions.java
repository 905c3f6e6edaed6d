// Stand-in for the mParticle SDK (com.mparticle:android-core, not served by the registry). Nothing is
// sent anywhere: events go to the log, and identity calls succeed locally with the requested identities.
package com.mparticle;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mparticle.identity.BaseIdentityTask;
import com.mparticle.identity.IdentityApiRequest;

/**
 * Only the log level, identify request and identify task are read back from this stub's builder,
 * which then starts the SDK; the credentials and session timeout are stored and never used,
 * whereas mParticle uses the credentials to send data to its servers and the timeout to end
 * sessions.
 */
public class MParticleOptions {
    private final Builder builder;

    private MParticleOptions(Builder builder) {
        this.builder = builder;
    }

    @NonNull
    public static Builder builder(@NonNull Context context) {
        return new Builder(context);
    }

    MParticle.LogLevel getLogLevel() {
        return builder.logLevel;
    }

    IdentityApiRequest getIdentifyRequest() {
        return builder.identifyRequest;
    }

    BaseIdentityTask getIdentifyTask() {
        return builder.identifyTask;
    }

    public static class Builder {
        private final Context context;
        private String apiKey;
        private String apiSecret;
        private MParticle.LogLevel logLevel = MParticle.LogLevel.NONE;
        private AttributionListener attributionListener;
        private int sessionTimeout;
        private IdentityApiRequest identifyRequest;
        private BaseIdentityTask identifyTask;

        Builder(Context context) {
            this.context = context;
        }

        @NonNull
        public Builder credentials(@NonNull String apiKey, @NonNull String apiSecret) {
            this.apiKey = apiKey;
            this.apiSecret = apiSecret;
            return this;
        }

        @NonNull
        public Builder logLevel(@NonNull MParticle.LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /** Attribution comes from partner SDKs, which are not here: the listener is never called. */
        @NonNull
        public Builder attributionListener(AttributionListener attributionListener) {
            this.attributionListener = attributionListener;
            return this;
        }

        @NonNull
        public Builder sessionTimeout(int sessionTimeoutSeconds) {
            this.sessionTimeout = sessionTimeoutSeconds;
            return this;
        }

        @NonNull
        public Builder identify(@NonNull IdentityApiRequest identifyRequest) {
            this.identifyRequest = identifyRequest;
            return this;
        }

        @NonNull
        public Builder identifyTask(@NonNull BaseIdentityTask task) {
            this.identifyTask = task;
            return this;
        }

        @NonNull
        public MParticleOptions build() {
            return new MParticleOptions(this);
        }
    }
}
