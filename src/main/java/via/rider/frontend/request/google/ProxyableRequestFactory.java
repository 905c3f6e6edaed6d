/*
 * Template for requests that can go either straight to Google or through a proxy. createRequest
 * checks the proxy feature toggle on each call and asks the subclass for one of its two builders,
 * both working from the inputs the subclass stored at construction. The proxy branch collects
 * stored credentials, the current city ID and device client info from app-wide singletons and
 * passes them in; the direct branch needs only the listeners. Where the two paths return different
 * response types, subclasses adapt the proxy response to ResponseType inside their listener.
 */
package via.rider.frontend.request.google;

import via.rider.ViaRiderApplication;
import via.rider.features.city.CityManagerProvider;
import via.rider.features.splash.usecase.entry_points.FeatureTogglesEntryPoint;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.RiderBaseRequest;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.frontend.response.BaseResponse;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.util.DeviceInfo;

public abstract class ProxyableRequestFactory<DirectRequest extends RiderBaseRequest, ProxyRequest extends ViaBaseRequest, ResponseType extends BaseResponse> {

    public RiderBaseRequest createRequest(ResponseListener<ResponseType> okListener,
                                          ErrorListener errorListener) {
        RiderBaseRequest request;
        // The toggle is read at creation time, so changing it affects only requests created
        // afterwards, not ones already built.
        if (FeatureTogglesEntryPoint.get().getLocalRepository().isGoogleProxyEnabled()) {
            ViaRiderApplication application = ViaRiderApplication.getInstance();
            // Missing credentials become a null WhoAmI instead of failing, and the proxy request
            // is still built with it.
            request = getProxyRequest(
                    RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials().orElse(null),
                    CityManagerProvider.get().getCityId(),
                    new DeviceInfo(application).createClientInfo(),
                    okListener,
                    errorListener);
        } else {
            // The direct path skips the singleton lookups entirely.
            request = getDirectRequest(okListener, errorListener);
        }

        return request;
    }

    /**
     * Both builders receive the same listeners, so the caller cannot tell which path produced the
     * request.
     */
    protected abstract DirectRequest getDirectRequest(ResponseListener<ResponseType> okListener,
                                                      ErrorListener errorListener);

    protected abstract ProxyRequest getProxyRequest(WhoAmI whosAsking,
                                                    Long cityId,
                                                    ClientInfo clientDetails,
                                                    ResponseListener<ResponseType> okListener,
                                                    ErrorListener errorListener);
}
