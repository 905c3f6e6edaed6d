// Stand-in for the mParticle SDK (com.mparticle:android-core, not served by the registry). Nothing is
// sent anywhere: events go to the log, and identity calls succeed locally with the requested identities.
package com.mparticle;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** A deep link or attribution that a partner SDK reported. */
public class AttributionResult {
    private int serviceProviderId;
    private String link;
    private JSONObject parameters;

    public int getServiceProviderId() {
        return serviceProviderId;
    }

    @Nullable
    public String getLink() {
        return link;
    }

    @Nullable
    public JSONObject getParameters() {
        return parameters;
    }
}
