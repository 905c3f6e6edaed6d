/*
 * Receives the share configurations response once loaded, or the throwable that stopped loading.
 */
package via.rider.interfaces;

import via.rider.frontend.response.GetShareConfigurationsResponse;

public interface ShareConfigurationListener {
    void onShareConfigurationsLoaded(GetShareConfigurationsResponse response);

    void onError(Throwable throwable);
}
