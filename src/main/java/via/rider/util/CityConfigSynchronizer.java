/*
 * Fetches the server configuration that depends on a city and hands each result to a
 * CityConfigListener or stores it locally. syncCityConfigurations is the main entry point. It
 * calls isCityChanged, which reads the static hasCredentials flag that updateCityConfigurations
 * writes, to choose between a full update and a rider configuration fetch alone. The full update
 * sends feature toggles and rider configuration requests. When an auth token exists it also sends
 * service area, account and share requests, and the plus-one refresh waits for the toggles. The
 * standalone fetch methods read the current city and credentials themselves and save results to
 * local repositories.
 */
package via.rider.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import kotlin.Unit;

import via.rider.AppEntryPoint;
import via.rider.RiderConsts;
import via.rider.ViaRiderApplication;
import via.rider.account.data_manager.AccountDataSource;
import via.rider.features.city.CityManagerProvider;
import via.rider.features.common.repository.RiderConfigRepositoryProvider;
import via.rider.features.service_area.module.PolygonsEntryPoint;
import via.rider.features.splash.usecase.entry_points.FeatureTogglesEntryPoint;
import via.rider.frontend.RiderFrontendConsts;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.CityDetails;
import via.rider.frontend.network.ApiResult;
import via.rider.frontend.request.FeatureTogglesRequest;
import via.rider.frontend.request.GetShareConfigurationsRequest;
import via.rider.frontend.request.body.MinimalRequestBody;
import via.rider.frontend.response.FeatureTogglesResponse;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.frontend.response.GetRiderConfigurationResponse;
import via.rider.frontend.response.GetShareConfigurationsResponse;
import via.rider.frontend.response.ServiceAreaResponse;
import via.rider.infra.frontend.BaseRequest;
import via.rider.infra.frontend.RetryPolicy;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.managers.PlusOneManager;
import via.rider.managers.PlusOneManagerKt;
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint;
import via.rider.repository.repository.RepositoriesContainer;

/**
 * CityConfigSynchronizer updates all required configurations that associated with a given cityId.
 * - fetch feature toggles & rider configurations
 * - fetch serviceAreas
 * - update plus one status
 * - get share configurations
 */
public class CityConfigSynchronizer {
    private static final ViaLogger LOGGER = ViaLogger.getLogger(CityConfigSynchronizer.class);
    /**
     * Set by each updateCityConfigurations run to whether credentials were given. It starts false,
     * so isCityChanged reports a change until a run with credentials has happened.
     */
    private static boolean hasCredentials = false;

    /**
     * Success callback of the share configurations request; the response goes straight to the
     * listener.
     */
    private static void handleShareResponse(CityConfigListener listener, GetShareConfigurationsResponse r) {
        listener.onShareConfigurations(r);
    }

    /**
     * Account success callback: unwraps the response for the listener and returns Unit, as the
     * Kotlin-typed callback requires.
     */
    private static Unit handleAccountResponse(CityConfigListener listener, ApiResult.Success<GetAccountResponse> r) {
        listener.onAccount(r.getResponse());
        return Unit.INSTANCE;
    }

    /**
     * An account failure is only logged; the listener gets no callback for it.
     */
    private static Unit handleAccountFailure(ApiResult.Failure<GetAccountResponse> f) {
        LOGGER.warning("getAccountRequest onErrorResponse", f.getException());
        return Unit.INSTANCE;
    }

    /**
     * Runs the full update for one city. The boolean named forceSkipRiderConfig here receives
     * forceSkipGetServiceAreas from syncCityConfigurations. It gates only the service area,
     * account and share requests; the rider configuration is requested either way.
     */
    private static synchronized void updateCityConfigurations(final Long cityId, final CityConfigListener listener, final WhoAmI credentials, final ClientInfo clientInfo, final boolean forceSkipRiderConfig,  @Nullable final RetryPolicy retryPolicy){

        final PlusOneManager plusOneManager = AppEntryPoint.getInstance().getFeatureManager();

        LOGGER.debug("updateCityConfigurations has started");
        // Recorded before any request, so the next isCityChanged call sees whether this run had
        // credentials, even if they hold no auth token.
        hasCredentials = credentials != null;

        // Get Feature Toggles
        requestFeatureToggles(cityId, new CityConfigListener() {
            // Toggles reach the caller's listener first, then plus one is refreshed, so the
            // refresh starts only after toggles arrive and never if the toggles request fails.
            @Override
            public void onFeatureToggles(FeatureTogglesResponse response) {
                listener.onFeatureToggles(response);

                // Refresh plus one only when credentials exist.
                if (credentials != null) {
                    PlusOneManagerKt.refreshPlusOneAndInit(plusOneManager);
                }
            }
        }, credentials, clientInfo);

        // Uses the caller's listener directly, regardless of the credentials or the skip flag.
        requestRiderConfiguration(cityId, listener);

        // Service areas, account and share configurations, only when not skipped and an auth token exists.
        if (!forceSkipRiderConfig && credentials != null && !TextUtils.isEmpty(credentials.getAuthToken())) {
            fetchServiceAreas(listener);
            // The account result goes to listener.onAccount through handleAccountResponse; a
            // failure is only logged.
            AccountDataSource.get().loadAccount(
                    true, null, null, null,
                    new RequestFailureInvestigation(CityConfigSynchronizer.class, "CitySynchronizer.updateCityConfigurations"),
                    result -> handleAccountResponse(listener, result),
                    error -> handleAccountFailure(error));

            // The error callback only logs, so the listener hears nothing when share
            // configurations fail.
            BaseRequest<GetShareConfigurationsResponse, MinimalRequestBody> getShareConfigurationsRequest = new GetShareConfigurationsRequest(
                    credentials,
                    cityId,
                    clientInfo,
                    r -> handleShareResponse(listener, r), // get share configuration request
                    CityConfigSynchronizer::logAccountError);

            // Without a retry policy the request keeps whatever default its class sets.
            if (retryPolicy != null){
                getShareConfigurationsRequest.setRetryPolicy(retryPolicy);
            }

            getShareConfigurationsRequest.send();
        }
    }

    private static void logAccountError(APIError error) {
        LOGGER.warning("getAccountRequest onErrorResponse", error);
    }

    /**
     * With hasCredentials true, previous 5 and selected 7 give a full update of city 7, and
     * previous 7 and selected 7 give only the rider configuration. While hasCredentials is false
     * every call counts as a change, so a selected id equal to codeNegativeOne reaches the first
     * inner branch. forceSkipRiderConfig is used only on the rider-configuration-only paths.
     */
    public static synchronized void syncCityConfigurations(WhoAmI credentials, ClientInfo clientInfo, Long previousCityId, Long selectedCityId, CityConfigListener listener, boolean forceSkipRiderConfig, boolean forceSkipGetServiceAreas, @Nullable RetryPolicy retryPolicy) {
        if (isCityChanged(previousCityId, selectedCityId)) {
            // Special city id: only the rider configuration is fetched, if not skipped
            if (selectedCityId.longValue() == RiderConsts.StatusCodes.codeNegativeOne.longValue()) {
                fetchRiderConfigurationIfNeeded(selectedCityId, listener, forceSkipRiderConfig);
            } else {
                // Real city case - update all configurations
                updateCityConfigurations(selectedCityId, listener, credentials, clientInfo, forceSkipGetServiceAreas, retryPolicy);
            }
        } else {
            // same city - only the rider configuration is fetched, if not skipped
            fetchRiderConfigurationIfNeeded(selectedCityId, listener, forceSkipRiderConfig);
        }
    }

    /**
     * Fetches feature toggles for the current city and stores them locally.
     */
    public static void fetchFeatureToggles(Context context){
        CityDetails cityId = CityManagerProvider.get().getCurrentCityInfo();
        // No current city falls back to -1, the same fallback used by the other city-reading
        // methods here.
        Long currentCityId = cityId == null ? -1 : cityId.getCityId();
        WhoAmI credentials = RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials().orElse(null);
        final ClientInfo clientInfo = new DeviceInfo(context).createClientInfo();

        // Only success is handled, by saving the response to the local toggles repository; a
        // failure is just logged by requestFeatureToggles.
        requestFeatureToggles(currentCityId,
                new EmptyCallbackStub() {
                    @Override
                    public void onFeatureToggles(FeatureTogglesResponse response) {
                        FeatureTogglesEntryPoint.get().getLocalRepository().save(response);
                    }
                },
                credentials,clientInfo);
    }

    /**
     * No-argument callback run by fetchFeatureTogglesThen after toggles are saved.
     */
    public interface Callback2 {
        void invoke();
    }

    /**
     * Same as fetchFeatureToggles, but runs the callback once the toggles are saved. The callback
     * runs only on success; on failure it is never called, so callers cannot use it as a
     * completion signal.
     */
    public static void fetchFeatureTogglesThen(Context context, final Callback2 callback) {
        CityDetails cityId = CityManagerProvider.get().getCurrentCityInfo();
        Long currentCityId = (cityId == null) ? -1L : Long.valueOf(cityId.getCityId());
        WhoAmI credentials = RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials().orElse(null);
        ClientInfo clientInfo = new DeviceInfo(context).createClientInfo();

        requestFeatureToggles(currentCityId, new EmptyCallbackStub() {
            @Override
            public void onFeatureToggles(FeatureTogglesResponse response) {
                FeatureTogglesEntryPoint.get().getLocalRepository().save(response);

                callback.invoke();
            }
        }, credentials, clientInfo);
    }

    /**
     * Shared by every toggles fetch here. The supported payment methods are always sent, success
     * goes to the listener's onFeatureToggles, and failures only reach the log.
     */
    private static void requestFeatureToggles(Long cityId, final CityConfigListener listener, WhoAmI credentials, ClientInfo clientInfo) {
        FeatureTogglesRequest featureTogglesRequest = new FeatureTogglesRequest(
                credentials,
                cityId,
                clientInfo,
                RiderFrontendConsts.SUPPORTED_PAYMENT_METHODS,
                r -> deliverFeatureToggles(listener, r),
                error -> logFeatureTogglesError(error));

        featureTogglesRequest.send();
    }

    /**
     * Loads and saves the current city's rider configuration with no listener, so errors are only
     * logged.
     */
    public static void loadRiderConfiguration(Context context) {
        loadRiderConfigurationWith(context, null);
    }

    /**
     * The device's language changed: the rider configuration (the city's texts) is loaded again
     * from the server, in the new language, not from the cache.
     */
    public static void onLocaleChanged(Context context) {
        // The cache is cleared before the load starts; reversing the two calls would let the load
        // use the cached configuration.
        RiderConfigRepositoryProvider.get(ViaRiderApplication.getInstance()).clearCache();
        loadRiderConfiguration(context);
    }

    /**
     * Success is saved to the local rider configuration repository and never reaches the listener.
     * The listener, which may be null, hears only errors.
     */
    public static void loadRiderConfigurationWith(Context context, @Nullable CityConfigListener listener) {
        CityDetails cityDetails = CityManagerProvider.get().getCurrentCityInfo(); // May be null.
        Long cityId = cityDetails == null ? -1 : cityDetails.getCityId();
        ClientInfo clientInfo = new DeviceInfo(context).createClientInfo();

        requestRiderConfiguration(cityId, new EmptyCallbackStub() {
            @Override
            public void onRiderConfiguration(GetRiderConfigurationResponse response) {
                LocalRiderConfigurationRepositoryEntrypoint.get().save(response);
            }

            @Override
            public void onRiderConfigurationError(APIError error) {
                if (listener != null) listener.onRiderConfigurationError(error);
            }
            });
    }

    /**
     * Every rider configuration request here goes through this method; errors are logged and then
     * passed to the listener's onRiderConfigurationError.
     */
    private static void requestRiderConfiguration(Long cityId, final CityConfigListener listener) {
        RiderConfigRepositoryProvider.get(ViaRiderApplication.getInstance()).fetchConfigurationForCity(
                listener::onRiderConfiguration,
                error -> deliverRiderConfigurationError(listener, error),
                true,
                cityId
        );
    }

    /**
     * Fetch service areas
     */
    public static void fetchServiceAreas(CityConfigListener listener){
        // Failures are passed to the listener's onServiceAreasError and logged.
        fetchServiceAreasWithListener(listener, null, error -> deliverServiceAreasError(listener, error));
    }

    /**
     * Success is unwrapped for listener.onServiceAreas; a failure's exception is wrapped in an
     * APIError for errorListener.
     */
    public static void fetchServiceAreasWithListener(CityConfigListener listener, @Nullable RetryPolicy retryPolicy, ErrorListener errorListener) {

        PolygonsEntryPoint.getDefaultInstance().getPolygonsUseCase().runOnCoroutine(
                s -> deliverServiceAreas(listener, s),
                f -> deliverServiceAreasFailure(errorListener, f), true);

    }

    private static void fetchRiderConfigurationIfNeeded(Long cityId, CityConfigListener listener, boolean forceSkipRiderConfig) {

        // When the flag is set, nothing is requested and the listener gets no callback at all.
        if (!forceSkipRiderConfig) {
            requestRiderConfiguration(cityId, listener);
        }
    }

    static boolean isCityChanged(Long previousCityId, Long selectedCityId){
        // Groups as (non-null, above codeNegativeOne and different from previous) or no
        // credentials on the last full update. Previous 3, selected 3 and hasCredentials false
        // give true. Previous null, selected 3 and hasCredentials true also give true, since 3
        // does not equal null.
        return (selectedCityId != null
                && selectedCityId > RiderConsts.StatusCodes.codeNegativeOne
                && !selectedCityId.equals(previousCityId)
                || !hasCredentials);
    }

    /**
     * Every callback has an empty default, so implementers override only the ones they need.
     */
    public interface CityConfigListener {
        default void onAccount(GetAccountResponse response){};
        default void onFeatureToggles(FeatureTogglesResponse response){};
        default void onRiderConfiguration(GetRiderConfigurationResponse response){};
        default void onShareConfigurations(GetShareConfigurationsResponse response){};

        default void onServiceAreas(ServiceAreaResponse response){};
        default void onServiceAreasError(APIError error){}

        default void onRiderConfigurationError(APIError error){};
    }

    private static void deliverFeatureToggles(CityConfigListener listener, FeatureTogglesResponse response) {
        listener.onFeatureToggles(response);
    }

    private static void logFeatureTogglesError(APIError error) {
        LOGGER.warning("getFeatureToggles onErrorResponse: ", error);
    }

    private static void deliverRiderConfigurationError(CityConfigListener listener, APIError error) {
        LOGGER.warning("getRiderConfiguration onErrorResponse", error);
        listener.onRiderConfigurationError(error);
    }

    private static void deliverServiceAreasError(CityConfigListener listener, APIError error) {
        listener.onServiceAreasError(error);
        LOGGER.warning("getServiceAreas onErrorResponse: ",error);
    }

    private static Unit deliverServiceAreas(CityConfigListener listener, ApiResult.Success<ServiceAreaResponse> s) {
        listener.onServiceAreas(s.getResponse());
        return null;
    }

    private static Unit deliverServiceAreasFailure(ErrorListener listener, ApiResult.Failure<ServiceAreaResponse> f) {
        listener.onErrorResponse(new APIError(f.getException()));
        return null;
    }
}
