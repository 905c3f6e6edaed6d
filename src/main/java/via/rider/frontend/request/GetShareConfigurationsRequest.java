/*
 * Requests the share configurations with only the minimal body of identity, location and client
 * info. The constructor wraps these in a MinimalRequestBody and passes the listeners up, and
 * getCall sends the body to the getShareConfigurations endpoint.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.MinimalRequestBody;
import via.rider.frontend.response.GetShareConfigurationsResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * This is a REQUEST getting the share configurations
 * The response is ${@link GetShareConfigurationsResponse}
 */

public class GetShareConfigurationsRequest extends RiderBaseRequest<GetShareConfigurationsResponse, MinimalRequestBody> {

    public GetShareConfigurationsRequest(final WhoAmI whoAmI,
                                         final Long locationId,
                                         final ClientInfo clientInfo,
                                         final ResponseListener<GetShareConfigurationsResponse> responseListener,
                                         final ErrorListener errorListener) {
        // No retry policy is set, so this request keeps whatever the base class starts with.
        super(new MinimalRequestBody(whoAmI, locationId, clientInfo), responseListener, errorListener);
    }

    @Override
    @NonNull
    protected Call<GetShareConfigurationsResponse> getCall() {
        return getViaApi().getShareConfigurations(getRequestBody());
    }
}
