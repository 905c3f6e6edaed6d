/*
 * Callback with two outcomes: a successful UpdateProfileResponse, or an APIError when the update
 * fails.
 */
package via.rider.activities.listeners;

import via.rider.frontend.response.UpdateProfileResponse;
import via.rider.infra.frontend.error.APIError;

public interface UpdateProfileListener {

    void onProfileUpdated(UpdateProfileResponse response);

    void onError(APIError error);
}
