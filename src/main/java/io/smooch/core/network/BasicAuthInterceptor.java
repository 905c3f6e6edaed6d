/*
 * Sets an "Authorization" header with Basic credentials built from the facade's basic-auth user
 * and an empty password. The user is read on every request, and a null or empty user means no
 * header.
 */
package io.smooch.core.network;

import io.smooch.core.facade.SmoochFacade;
import io.smooch.core.utils.StringUtils;

import okhttp3.Credentials;

public class BasicAuthInterceptor extends HeaderInterceptor {
    private final SmoochFacade facade;

    public BasicAuthInterceptor(SmoochFacade facade) {
        super("Authorization");

        this.facade = facade;
    }

    @Override
    String getValue() {
        String userId = facade.getBasicAuthUser();

        if (!StringUtils.isEmpty(userId)) {
            // The password is empty, so the user "u" is encoded from "u:" and sent as "Basic "
            // plus that Base64.
            return Credentials.basic(userId, "");
        }

        return null;
    }
}
