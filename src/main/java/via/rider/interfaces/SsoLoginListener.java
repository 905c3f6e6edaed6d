/*
 * Receives the SSO login URL response, annotated non-null, or the API error when the request
 * fails.
 */
package via.rider.interfaces;

import androidx.annotation.NonNull;

import via.rider.frontend.response.GetSSOLoginUrlResponse;
import via.rider.infra.frontend.error.APIError;

public interface SsoLoginListener {
    void onSsoLoginUrlLoaded(@NonNull GetSSOLoginUrlResponse response);

    void onError(APIError error);
}
