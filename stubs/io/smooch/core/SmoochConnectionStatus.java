// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.core;

public enum SmoochConnectionStatus {
    CONNECTED,
    CONNECTING,
    DISCONNECTED
}
