/*
 * Builds an AuthRetryCallback for each request, tying the caller's ResponseHandler and
 * AuthenticationCallback to the one AuthenticationDelegate it holds. Each call returns a new
 * instance with its retry counter at zero.
 */
package io.smooch.core.network;

import io.smooch.core.AuthenticationCallback;
import io.smooch.core.AuthenticationDelegate;

import retrofit2.Callback;

public class AuthRetryCallbackCreator {
    private final AuthenticationDelegate delegate;

    public AuthRetryCallbackCreator(AuthenticationDelegate delegate) {
        this.delegate = delegate;
    }

    public Callback createCallback(ResponseHandler responseHandler, AuthenticationCallback callback) {
        return new AuthRetryCallback(responseHandler, delegate, callback);
    }
}
