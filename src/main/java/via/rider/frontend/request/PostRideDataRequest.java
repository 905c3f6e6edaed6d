/*
 * Fetches post-ride data for one ride. The constructor builds a RideRequest2 from the identity,
 * ride id, rider id and client info, and getCall sends it through ViaApi.getPostRideData.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.RideRequest2;
import via.rider.frontend.response.PostRideDataResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class PostRideDataRequest extends RiderBaseRequest<PostRideDataResponse, RideRequest2> {

    public PostRideDataRequest(WhoAmI whoAmI, Long riderId, ClientInfo clientInfo, Long rideId,
                               ResponseListener<PostRideDataResponse> listener, ErrorListener errorListener) {
        // RideRequest2 takes the ride id before the rider id, the opposite of this constructor,
        // which lists riderId first. Both are Long, so swapping them would still compile.
        super(new RideRequest2(whoAmI, rideId, riderId, clientInfo), listener,errorListener);
    }

    @NonNull
    @Override
    protected Call<PostRideDataResponse> getCall() {
        return getViaApi().getPostRideData(getRequestBody());
    }
}
