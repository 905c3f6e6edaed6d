// Stand-in for the mParticle SDK (com.mparticle:android-core, not served by the registry). Nothing is
// sent anywhere: events go to the log, and identity calls succeed locally with the requested identities.
package com.mparticle.identity;

import java.util.ArrayList;
import java.util.List;

/** The server's answer to a failed identity call. */
public class IdentityHttpResponse {
    private int httpCode;
    private long mpId;
    private final List<String> errors = new ArrayList<>();

    public int getHttpCode() {
        return httpCode;
    }

    public long getMpId() {
        return mpId;
    }

    public List<String> getErrors() {
        return errors;
    }
}
