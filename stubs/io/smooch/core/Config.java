// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.core;

/** The chat app's configuration as received at start-up; holds the app's display name. */
public class Config {
    private final String appName;

    public Config(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
