package via.rider.interfaces.controller;

import via.rider.infra.frontend.error.APIError;

/**
 * Listener for API errors.
 */
public interface ApiErrorListener {
    /**
     * Called when an API error occurs.
     *
     * @param error The APIError containing error details
     */
    void onApiError(APIError error);
}
