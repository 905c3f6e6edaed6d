// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.core;

/** Hands a renewed JWT back to the SDK. */
public interface AuthenticationCallback {
    void updateToken(String jwt);
}
