// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.core.utils;

/** Name and version of the chat SDK, sent in a request header. */
public class SdkInfo {
    private final String name;
    private final String version;

    public SdkInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
