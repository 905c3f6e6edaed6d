// Stand-in for the mParticle SDK (com.mparticle:android-core, not served by the registry): the current
// session, identified by a random UUID and by a number (the time it began, in milliseconds).
package com.mparticle;

import java.util.UUID;

public class Session {
    private final String sessionUUID = UUID.randomUUID().toString();
    private final long sessionID = System.currentTimeMillis();

    public String getSessionUUID() {
        return sessionUUID;
    }

    public long getSessionID() {
        return sessionID;
    }
}
