// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.core.facade;

import io.smooch.core.model.AppUserDto;

/** Holds the credentials that the network interceptors put on each request. */
public class SmoochFacade {
    private String appId;
    private String jwt;
    private String basicAuthUser;
    private String authSecret;
    private AppUserDto appUser;

    public String getAppId() {
        return appId;
    }

    public String getJwt() {
        return jwt;
    }

    public String getBasicAuthUser() {
        return basicAuthUser;
    }

    public String getAuthSecret() {
        return authSecret;
    }

    public AppUserDto getAppUser() {
        return appUser;
    }
}
