/*
 * Asks for the SSO login URL, sending the location, client info and a callback URL, and getCall
 * posts the body to the getSSOLoginUrl endpoint.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.IntegrationRequest;
import via.rider.frontend.response.GetSSOLoginUrlResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * This is a REQUEST to get SSO LOGIN URL.
 * The response is ${@link GetSSOLoginUrlResponse}
 */
public class GetSsoLoginUrlRequest extends RiderBaseRequest<GetSSOLoginUrlResponse, IntegrationRequest> {
    public GetSsoLoginUrlRequest(final Long locationId,
                                 final ClientInfo clientInfo,
                                 final String callBackUrl,
                                 final ResponseListener<GetSSOLoginUrlResponse> responseListener,
                                 final ErrorListener errorListener) {
        // The constructor takes no WhoAmI, so null fills the IntegrationRequest's first slot;
        // callers need no identity to build this request.
        super(new IntegrationRequest(null, locationId, clientInfo, callBackUrl), responseListener, errorListener);
    }

    @Override
    @NonNull
    protected Call<GetSSOLoginUrlResponse> getCall() {
        return getViaApi().getSSOLoginUrl(getRequestBody());
    }
}
