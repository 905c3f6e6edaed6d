/*
 * Callback interface through which an APIError is delivered to a single handler method.
 */
package via.rider.infra.frontend.listeners;

import via.rider.infra.frontend.error.APIError;

public interface ErrorListener {
    void onErrorResponse(APIError error);
}
