// Stand-in for the mParticle SDK (com.mparticle:android-core, not served by the registry). Nothing is
// sent anywhere: events go to the log, and identity calls succeed locally with the requested identities.
package com.mparticle.identity;

import androidx.annotation.NonNull;

public class IdentityApiResult {
    private final MParticleUser user;

    IdentityApiResult(MParticleUser user) {
        this.user = user;
    }

    @NonNull
    public MParticleUser getUser() {
        return user;
    }
}
