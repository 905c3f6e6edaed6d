/*
 * Requests all travel reasons, taking a ready-made BasicRequestBody from the caller instead of
 * building one, and getCall sends it to the getTravelReasons endpoint.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.request.body.BasicRequestBody;
import via.rider.frontend.response.TravelReasonResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * This is a REQUEST getting all Travel Reasons
 * The response is ${@link TravelReasonResponse}
 */

public class GetTravelReasonsRequest extends RiderBaseRequest<TravelReasonResponse, BasicRequestBody> {

    public GetTravelReasonsRequest(BasicRequestBody basicRequestBody, ResponseListener<TravelReasonResponse> responseListener,
                                   ErrorListener errorListener) {
        // The caller owns the body's contents; this class adds nothing to it and sets no retry
        // policy.
        super(basicRequestBody, responseListener, errorListener);
    }

    @Override
    @NonNull
    protected Call<TravelReasonResponse> getCall() {
        return getViaApi().getTravelReasons(getRequestBody());
    }
}
