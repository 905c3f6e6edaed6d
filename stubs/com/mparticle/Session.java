// Stand-in for the mParticle SDK (com.mparticle:android-core, not served by the registry): the current
// session, identified by a random UUID.
package com.mparticle;

import java.util.UUID;

public class Session {
    private final String sessionUUID = UUID.randomUUID().toString();

    public String getSessionUUID() {
        return sessionUUID;
    }
}
