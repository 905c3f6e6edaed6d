/*
 * Fetches extended subscription details from a SubscriptionRequest that the caller builds. This
 * class adds nothing to the body and only binds it to ViaApi.getExtendedSubscriptionDetails.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.request.body.SubscriptionRequest;
import via.rider.frontend.response.GetExtendedSubscriptionDetailsResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class GetExtendedSubscriptionDetailsRequest extends RiderBaseRequest<GetExtendedSubscriptionDetailsResponse, SubscriptionRequest> {

    public GetExtendedSubscriptionDetailsRequest(SubscriptionRequest extendedSubscriptionRequest,
                                                 ResponseListener<GetExtendedSubscriptionDetailsResponse> listener, ErrorListener errorListener) {
        // Nothing is added here, so any identity or client data must already be inside the body
        // the caller passes.
        super(extendedSubscriptionRequest, listener,errorListener);
    }

    @NonNull
    @Override
    protected Call<GetExtendedSubscriptionDetailsResponse> getCall() {
        return getViaApi().getExtendedSubscriptionDetails(getRequestBody());
    }
}
