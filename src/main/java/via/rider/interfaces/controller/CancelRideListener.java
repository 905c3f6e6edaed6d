/*
 * Splits the outcome of a ride cancellation into two callbacks: the cancel response on success, or
 * the API error on failure.
 */
package via.rider.interfaces.controller;

import via.rider.frontend.response.CancelRideResponse;
import via.rider.infra.frontend.error.APIError;

/**
 * Callback interface for ride cancellation operations.
 */
public interface CancelRideListener {
    void onCancelRideSuccess(CancelRideResponse response);
    void onCancelRideError(APIError error);
}
