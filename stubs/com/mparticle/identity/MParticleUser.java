// Stand-in for the mParticle SDK (com.mparticle:android-core, not served by the registry). Nothing is
// sent anywhere: events go to the log, and identity calls succeed locally with the requested identities.
package com.mparticle.identity;

import androidx.annotation.NonNull;

import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.Map;

/** The identified user: its identities and the attributes set on it, kept in memory. */
public class MParticleUser {
    private final Map<MParticle.IdentityType, String> userIdentities;
    private final Map<String, Object> userAttributes = new HashMap<>();

    MParticleUser(Map<MParticle.IdentityType, String> userIdentities) {
        this.userIdentities = new HashMap<>(userIdentities);
    }

    @NonNull
    public Map<MParticle.IdentityType, String> getUserIdentities() {
        return userIdentities;
    }

    @NonNull
    public Map<String, Object> getUserAttributes() {
        return new HashMap<>(userAttributes);
    }

    public boolean setUserAttribute(@NonNull String key, @NonNull Object value) {
        userAttributes.put(key, value);
        return true;
    }

    @NonNull
    @Override
    public String toString() {
        return "MParticleUser" + userIdentities + userAttributes;
    }
}
