/*
 * Fetches the rider account. The body always carries a true flag and a field list naming
 * "constraints", and when forcePolling is set the constructor adds a retry policy; getCall then
 * sends the body to the getAccount endpoint.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.ServiceFieldsBody;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.infra.frontend.RetryPolicy;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * This is a REQUEST getting the rider account
 * The response is ${@link GetAccountResponse}
 */

public class GetAccountRequest extends RiderBaseRequest<GetAccountResponse, ServiceFieldsBody> {
    public GetAccountRequest(final WhoAmI whoAmI,
                             final Long locationId,
                             final ClientInfo clientInfo,
                             final boolean forcePolling,
                             final ResponseListener<GetAccountResponse> responseListener,
                             final ErrorListener errorListener) {
        // The singleton set is copied into a new ArrayList, so the body gets a one-item list,
        // ["constraints"], that can be changed, unlike the fixed set Collections.singleton
        // returns.
        super(new ServiceFieldsBody(whoAmI, locationId, clientInfo, true, new ArrayList<>(Collections.singleton("constraints"))),
              responseListener,
              errorListener);

        // With forcePolling false no retry policy is set here, so whatever the base request starts
        // with applies.
        if (forcePolling) {
            setRetryPolicy(RetryPolicy.newBuilder().withInitialDelay(4).withMaxRetries(7)
                                   .withRetryMultiplier(2).build());
        }
    }

    @Override
    @NonNull
    protected Call<GetAccountResponse> getCall() {
        return getViaApi().getAccount(getRequestBody());
    }
}
