// Stand-in for the mParticle SDK (com.mparticle:android-core, not served by the registry). Nothing is
// sent anywhere: events go to the log, and identity calls succeed locally with the requested identities.
package com.mparticle;

import androidx.annotation.Nullable;

public class AttributionError {
    private int serviceProviderId;
    private String message;

    public int getServiceProviderId() {
        return serviceProviderId;
    }

    @Nullable
    public String getMessage() {
        return message;
    }
}
