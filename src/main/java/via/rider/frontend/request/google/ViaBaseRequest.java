/*
 * Base for proxy requests: it keeps the caller's identity, city ID and client details next to the
 * body that RiderBaseRequest holds, and exposes them package-privately to subclasses.
 * ViaSnapToRoadRequest reads them to fill its ApiProxyRequest body.
 */
package via.rider.frontend.request.google;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.RiderBaseRequest;
import via.rider.frontend.request.body.ClientBaseRequest;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.frontend.response.BaseResponse;

/**
 * Abstract request to via, carrying the caller's identity, city and client details.
 */
public abstract class ViaBaseRequest<Response extends BaseResponse, Request extends ClientBaseRequest> extends RiderBaseRequest<Response, Request> {

    /**
     * Any of the three may be null; ProxyableRequestFactory passes a null identity when no
     * credentials are stored.
     */
    private final WhoAmI mWhosAsking;
    private final Long mCityId;
    private final ClientInfo mClientDetails;

    /**
     * The constructor is package-private, so only classes in this package can subclass it.
     */
    ViaBaseRequest(final Request requestBody, final WhoAmI whosAsking, final Long cityId,
                   final ClientInfo clientDetails, final ResponseListener<Response> responseListener,
                   final ErrorListener errorListener) {
        super(requestBody, responseListener, errorListener);

        mWhosAsking = whosAsking;
        mCityId = cityId;
        mClientDetails = clientDetails;
    }


    /**
     * The getters are package-private, matching the constructor's scope.
     */
    Long getCityId() {
        return mCityId;
    }

    ClientInfo getClientDetails() {
        return mClientDetails;
    }

    WhoAmI getWhosAsking() {
        return mWhosAsking;
    }
}
