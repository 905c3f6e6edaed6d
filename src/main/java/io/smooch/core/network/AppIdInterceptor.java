/*
 * Adds an "x-smooch-appid" header to every request. It holds the facade rather than a copy of the
 * app id, so each request reads the current value, and when that value is null the header is left
 * out.
 */
package io.smooch.core.network;

import io.smooch.core.facade.SmoochFacade;

public class AppIdInterceptor extends HeaderInterceptor {
    private final SmoochFacade facade;

    public AppIdInterceptor(SmoochFacade facade) {
        super("x-smooch-appid");

        this.facade = facade;
    }

    @Override
    String getValue() {
        return facade.getAppId();
    }
}
