// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.core;

/** A rejected authentication: the HTTP status and the server's message. */
public class AuthenticationError {
    private final int status;
    private final String data;

    public AuthenticationError(int status, String data) {
        this.status = status;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }
}
