/*
 * Asks the server for cancellation details of one ride. The constructor bundles the identity,
 * rider id, ride id, client info and the ride's supplier into a RideSupplierRequest, and getCall
 * turns it into a call on ViaApi.getCancellationDetails.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.request.body.RideSupplierRequest;
import via.rider.frontend.response.GetCancellationDetailsResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class GetCancellationDetailsRequest extends RiderBaseRequest<GetCancellationDetailsResponse, RideSupplierRequest> {

    public GetCancellationDetailsRequest(WhoAmI whoAmI, Long riderId, Long rideId, ClientInfo clientInfo, RideSupplier rideSupplier,
                                         ResponseListener<GetCancellationDetailsResponse> listener, ErrorListener errorListener) {
        // The supplier travels with the ride id, so the same ride id yields different request
        // bodies depending on the RideSupplier value the caller supplies.
        super(new RideSupplierRequest(whoAmI, riderId, rideId, clientInfo, rideSupplier), listener, errorListener);
    }

    @NonNull
    @Override
    protected Call<GetCancellationDetailsResponse> getCall() {
        return getViaApi().getCancellationDetails(getRequestBody());
    }
}
