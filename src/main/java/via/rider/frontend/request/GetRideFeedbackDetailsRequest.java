/*
 * Loads feedback details for a ride. The constructor puts identity, rider id, the ride's UUID
 * string, client info and a ride explanation id into a RideExplanationRequest, and getCall sends
 * it to getRideFeedbackDetails.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.RideExplanationRequest;
import via.rider.frontend.response.RideFeedbackDetailsResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class GetRideFeedbackDetailsRequest extends RiderBaseRequest<RideFeedbackDetailsResponse, RideExplanationRequest> {

    public GetRideFeedbackDetailsRequest(WhoAmI whoAmI, Long RiderId, String rideUuid, ClientInfo clientInfo, Long rideExplanationId,
                                         ResponseListener<RideFeedbackDetailsResponse> responseListener,
                                         ErrorListener errorListener) {
        // Arguments reach the body in constructor order. The ride is identified by both rideUuid
        // and rideExplanationId.
        super(new RideExplanationRequest(whoAmI, RiderId, rideUuid, clientInfo, rideExplanationId), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<RideFeedbackDetailsResponse> getCall() {
        return getViaApi().getRideFeedbackDetails(getRequestBody());
    }
}
