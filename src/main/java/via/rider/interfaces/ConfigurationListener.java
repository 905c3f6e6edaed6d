/*
 * Receives the loaded rider configuration response, or the API error that replaced it when loading
 * failed.
 */
package via.rider.interfaces;

import via.rider.frontend.response.GetRiderConfigurationResponse;
import via.rider.infra.frontend.error.APIError;

public interface ConfigurationListener {
    void onConfigurationLoaded(GetRiderConfigurationResponse configurationResponse);

    void onApiError(APIError error);
}
