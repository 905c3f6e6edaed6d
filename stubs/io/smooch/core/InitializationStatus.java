// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.core;

public enum InitializationStatus {
    SUCCESS,
    ERROR,
    INVALID_ID,
    UNKNOWN
}
