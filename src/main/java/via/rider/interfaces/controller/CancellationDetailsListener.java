package via.rider.interfaces.controller;

import via.rider.frontend.response.GetCancellationDetailsResponse;
import via.rider.infra.frontend.error.APIError;

/**
 * Callback interface for cancellation details loading,
 * with separate success and error callbacks.
 */
public interface CancellationDetailsListener {

    /**
     * Called when cancellation details are successfully loaded.
     *
     * @param response The cancellation details response
     */
    void onCancellationDetailsLoaded(GetCancellationDetailsResponse response);

    /**
     * Called when fetching cancellation details fails.
     *
     * @param error API error details
     */
    void onCancellationDetailsError(APIError error);
}
