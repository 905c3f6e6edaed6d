/*
 * Always sends an "x-smooch-push" header. Its value is "enabled" when ClientState has any non-null
 * push token, and "disabled" otherwise.
 */
package io.smooch.core.network;

import io.smooch.core.service.ClientState;

public class PushEnabledInterceptor extends HeaderInterceptor {
    private final ClientState clientState;

    public PushEnabledInterceptor(ClientState clientState) {
        super("x-smooch-push");

        this.clientState = clientState;
    }

    @Override
    String getValue() {
        // An empty token string still counts as non-null and gives "enabled".
        return clientState.getPushToken() != null ? "enabled" : "disabled";
    }
}
