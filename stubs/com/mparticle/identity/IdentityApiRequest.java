// Stand-in for the mParticle SDK (com.mparticle:android-core, not served by the registry). Nothing is
// sent anywhere: events go to the log, and identity calls succeed locally with the requested identities.
package com.mparticle.identity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.Map;

public class IdentityApiRequest {
    private final Map<MParticle.IdentityType, String> userIdentities;

    private IdentityApiRequest(Builder builder) {
        userIdentities = new HashMap<>(builder.userIdentities);
    }

    @NonNull
    public static Builder withEmptyUser() {
        return new Builder();
    }

    Map<MParticle.IdentityType, String> getUserIdentities() {
        return userIdentities;
    }

    public static class Builder {
        private final Map<MParticle.IdentityType, String> userIdentities = new HashMap<>();

        @NonNull
        public Builder customerId(@Nullable String customerId) {
            userIdentities.put(MParticle.IdentityType.CustomerId, customerId);
            return this;
        }

        @NonNull
        public IdentityApiRequest build() {
            return new IdentityApiRequest(this);
        }
    }
}
