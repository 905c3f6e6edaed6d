/*
 * Posts rider feedback for one ride. The constructor wraps the identity, ride id, feedback and
 * client info in a FeedbackRequest, and getCall passes that body to ViaApi.addRideFeedback. The
 * response and error listeners are handed to the base class.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.ride.RideFeedback;
import via.rider.frontend.request.body.FeedbackRequest;
import via.rider.frontend.response.AddRideFeedbackResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class AddRideFeedbackRequest extends RiderBaseRequest<AddRideFeedbackResponse, FeedbackRequest> {

    public AddRideFeedbackRequest(WhoAmI whoAmI, Long rideId, RideFeedback feedback, ClientInfo clientInfo,
                                  ResponseListener<AddRideFeedbackResponse> listener,
                                  ErrorListener errorListener) {
        // The body identifies the ride by ride id alone; no rider id is passed here.
        super(new FeedbackRequest(whoAmI, rideId, feedback, clientInfo), listener, errorListener);
    }

    @NonNull
    @Override
    protected Call<AddRideFeedbackResponse> getCall() {
        return getViaApi().addRideFeedback(getRequestBody());
    }
}
