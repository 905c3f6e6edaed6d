/*
 * Receives city configuration sync callbacks and forwards each response into the activity it was
 * built with. Share configurations and feature toggles are saved to that activity's repositories.
 * The rider configuration and its error go to the activity's handlers, and account data is posted
 * on the application event bus.
 */
package via.rider.activities;

import via.rider.ViaRiderApplication;
import via.rider.features.service_area.model.ServiceArea;
import via.rider.features.service_area.module.PolygonsUpdateDelegateModule;
import via.rider.features.service_area.module.ServiceAreaMapperModule;
import via.rider.frontend.response.FeatureTogglesResponse;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.frontend.response.GetRiderConfigurationResponse;
import via.rider.frontend.response.GetShareConfigurationsResponse;
import via.rider.frontend.response.ServiceAreaResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.util.CityConfigSynchronizer;

class DataLoadListener implements CityConfigSynchronizer.CityConfigListener {

    /**
     * Kept for the listener's lifetime. Every callback reaches the activity's repositories or
     * handlers directly through it.
     */
    final ViaRiderBaseActivity activity;

    DataLoadListener(final ViaRiderBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareConfigurations(final GetShareConfigurationsResponse body) {
        activity.shareConfigRepository.save(body);
    }

    @Override
    public void onRiderConfiguration(final GetRiderConfigurationResponse body) {
        activity.onConfigurationLoaded(body);
    }

    @Override
    public void onAccount(final GetAccountResponse body) {
        ViaRiderApplication.getInstance().getEventBus().post(body);
    }

    @Override
    public void onServiceAreas(final ServiceAreaResponse body) {

        // Service areas are handled only for a MapActivity; for any other activity the response is
        // dropped. The mapped area goes to the activity first, then into the shared polygon state.
        if (activity instanceof MapActivity) {
            final ServiceArea serviceArea = ServiceAreaMapperModule.getMapper().invoke(body);
            final MapActivity mapActivity = (MapActivity) activity;
            mapActivity.onServiceAreaChanged(serviceArea);
            PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate().getServiceAreaModelState().setValue(serviceArea);
        }
    }

    @Override
    public void onFeatureToggles(final FeatureTogglesResponse getFeatureTogglesResponse) {
        activity.featureToggleRepository.save(getFeatureTogglesResponse);
    }

    @Override
    public void onRiderConfigurationError(final APIError error) {
        activity.onApiError(error);
    }
}
