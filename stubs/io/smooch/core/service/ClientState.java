// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.core.service;

/** This device's client id and push token as registered with the chat service. */
public class ClientState {
    private String clientId;
    private String pushToken;

    public String getClientId() {
        return clientId;
    }

    public String getPushToken() {
        return pushToken;
    }
}
