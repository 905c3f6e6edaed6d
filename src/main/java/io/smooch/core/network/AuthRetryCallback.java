/*
 * Retrofit callback that retries a request after a 401. On a 401 it hands an AuthenticationError
 * and a retry hook to the AuthenticationDelegate. When the delegate supplies a token through
 * updateToken, the token first goes to the caller's AuthenticationCallback. The original Call is
 * then cloned and re-enqueued with this same object as its callback, so one retry counter spans
 * the whole chain. All other outcomes, and failures, are reported to the ResponseHandler.
 */
package io.smooch.core.network;

import io.smooch.core.AuthenticationCallback;
import io.smooch.core.AuthenticationDelegate;
import io.smooch.core.AuthenticationError;
import io.smooch.core.Logger;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AuthRetryCallback implements Callback {
    private final ResponseHandler responseHandler;
    private final AuthenticationDelegate delegate;
    private final AuthenticationCallback callback;
    /**
     * Shared by the original call and every clone because each retry reuses this instance. It is
     * raised once per token supplied, and it is never reset.
     */
    int authRetryCount = 0;

    public AuthRetryCallback(ResponseHandler responseHandler, AuthenticationDelegate delegate, AuthenticationCallback callback) {
        this.responseHandler = responseHandler;
        this.delegate = delegate;
        this.callback = callback;
    }

    /**
     * Static accessor used by the anonymous retry callback to reach the caller's callback.
     */
    static AuthenticationCallback getCallback(AuthRetryCallback retryCallback) {
        return retryCallback.callback;
    }

    private void notifyResponseHandler(Response response) {
        if(responseHandler != null) {
            // When there is no handler, the result is dropped silently.
            responseHandler.onResult(response.isSuccessful(), response.code(), response.body());
        }
    }

    /**
     * Nothing is retried unless the delegate calls updateToken on the returned object; if it never
     * does, the handler is never notified for this request.
     */
    AuthenticationCallback createRetryCallback(final Call call) {
        return new AuthenticationCallback() {
            @Override
            public void updateToken(String jwt) {
                AuthenticationCallback callback = AuthRetryCallback.getCallback(AuthRetryCallback.this);
                if (callback != null) {
                    // The token goes to the caller's callback before the clone is enqueued, so
                    // that callback receives it ahead of the retried request.
                    callback.updateToken(jwt);
                }

                // The counter goes up before the retry is enqueued. After five tokens it is 5, so
                // a sixth 401 fails the "< 5" check and reaches the handler: at most six requests
                // in total.
                authRetryCount++;

                // A Retrofit Call can run only once, so the retry must use a clone, which carries
                // the same request.
                final Call clonedCall = call.clone();
                clonedCall.enqueue(AuthRetryCallback.this);
            }
        };
    }

    AuthenticationError createAuthenticationError(Response response) {
        String message = "";
        if (response.body() != null) {
            // Uses the body's toString; otherwise the error body is read, as for an error response.
            message = response.body().toString();
        } else if (response.errorBody() != null) {
            try {
                message = response.errorBody().string();
            } catch (IOException e) {
                Logger.i("SmoochService", "Could not read error body: " + e.getLocalizedMessage());
            }
        }
        return new AuthenticationError(response.code(), message);
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // Failures are only logged and reported when a handler exists.
        if (responseHandler != null) {
            // The cause's message is preferred because wrapping exceptions often carry the more
            // specific one.
            String errorMessage = throwable.getCause() != null ? throwable.getCause().getLocalizedMessage() : throwable.getLocalizedMessage();
            if (throwable instanceof HttpException) {
                Logger.i("SmoochService", "HttpException has occurred: " + errorMessage);
                // Status codes from an HttpException go through unchanged; transport failures are
                // reported as -1 and anything else as -2, codes no real HTTP status uses.
                responseHandler.onResult(false, ((HttpException) throwable).code(), null);
            } else if (throwable instanceof IOException) {
                Logger.i("SmoochService", "IOException has occurred: " + errorMessage);
                responseHandler.onResult(false, -1, null);
            } else {
                Logger.i("SmoochService", "UnknownException has occurred: " + errorMessage);
                responseHandler.onResult(false, -2, null);
            }
        }
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        // On 401, let the delegate supply a new token and retry, at most five times
        if((response.code() == 401) && authRetryCount < 5 && delegate != null) {
            // The error is built only on the retry path.
            AuthenticationError error = createAuthenticationError(response);
            AuthenticationCallback retryCallback = createRetryCallback(call);
            // The delegate decides whether and when to call updateToken on retryCallback.
            delegate.onInvalidAuth(error, retryCallback);
        } else {
            // Runs only when no retry was started; otherwise the handler sees the retry's own result.
            notifyResponseHandler(response);
        }
    }
}
