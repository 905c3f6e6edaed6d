/*
 * Adds an "x-smooch-clientid" header taken from ClientState on each request. When the client id is
 * null, the header is left out.
 */
package io.smooch.core.network;

import io.smooch.core.service.ClientState;

public class ClientIdInterceptor extends HeaderInterceptor {
    private final ClientState clientState;

    public ClientIdInterceptor(ClientState clientState) {
        super("x-smooch-clientid");

        this.clientState = clientState;
    }

    @Override
    String getValue() {
        return clientState.getClientId();
    }
}
