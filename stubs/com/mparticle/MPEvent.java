// Stand-in for the mParticle SDK (com.mparticle:android-core, not served by the registry). Nothing is
// sent anywhere: events go to the log, and identity calls succeed locally with the requested identities.
package com.mparticle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class MPEvent {
    private final String eventName;
    private final MParticle.EventType eventType;
    private final Map<String, String> info;

    private MPEvent(Builder builder) {
        eventName = builder.eventName;
        eventType = builder.eventType;
        info = builder.info;
    }

    @NonNull
    @Override
    public String toString() {
        return eventName + " (" + eventType + ") " + info;
    }

    public static class Builder {
        private final String eventName;
        private final MParticle.EventType eventType;
        private Map<String, String> info = new HashMap<>();

        public Builder(@NonNull String eventName, @NonNull MParticle.EventType eventType) {
            this.eventName = eventName;
            this.eventType = eventType;
        }

        @NonNull
        public Builder info(@Nullable Map<String, String> info) {
            this.info = info == null ? new HashMap<>() : new HashMap<>(info);
            return this;
        }

        @NonNull
        public MPEvent build() {
            return new MPEvent(this);
        }
    }
}
