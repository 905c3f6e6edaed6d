/*
 * Fills the "Authorization" header for each request from the facade's current state. A non-empty
 * JWT wins and gives "Bearer <jwt>". Otherwise Basic credentials are sent only when the app user
 * has an external id, the facade has an auth secret and the user has no user id. In any other case
 * getValue returns null and HeaderInterceptor adds no header.
 */
package io.smooch.core.network;

import io.smooch.core.facade.SmoochFacade;
import io.smooch.core.model.AppUserDto;
import io.smooch.core.utils.StringUtils;

import okhttp3.Credentials;

public class AuthorizationInterceptor extends HeaderInterceptor {
    private final SmoochFacade facade;

    public AuthorizationInterceptor(SmoochFacade facade) {
        super("Authorization");

        this.facade = facade;
    }

    @Override
    String getValue() {
        String jwt = facade.getJwt();

        // A null or empty JWT falls through to the Basic check, so a JWT "abc" gives "Bearer abc"
        // and "" gives no Bearer header.
        if (!StringUtils.isEmpty(jwt)) {
            return "Bearer " + jwt;
        }

        AppUserDto user = facade.getAppUser();
        String userExternalId = (user == null) ? null : user.getExternalId();
        String userId = user == null ? null : user.getUserId();
        String secret = facade.getAuthSecret();

        // A user that already has a user id gets no header here.
        if (userExternalId != null && secret != null && userId == null) {
            // Credentials.basic yields "Basic " plus the Base64 of "externalId:secret".
            return Credentials.basic(userExternalId, secret);
        }

        return null;
    }
}
