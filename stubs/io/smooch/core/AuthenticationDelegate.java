// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.core;

/** Asked for a new JWT when the server rejects the current one. */
public interface AuthenticationDelegate {
    void onInvalidAuth(AuthenticationError error, AuthenticationCallback callback);
}
