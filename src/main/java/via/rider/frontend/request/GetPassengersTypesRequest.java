/*
 * Fetches passenger types for a rider. The constructor builds a RideRequest from the identity,
 * rider id, client info and an optional booking id, and getCall sends it to
 * ViaApi.getPassengersTypes.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.RideRequest;
import via.rider.frontend.response.GetPassengersTypesResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class GetPassengersTypesRequest extends RiderBaseRequest<GetPassengersTypesResponse, RideRequest> {

    public GetPassengersTypesRequest(WhoAmI whoAmI, Long riderId, ClientInfo clientInfo, @Nullable Long bookingId,
                          ResponseListener<GetPassengersTypesResponse> listener, ErrorListener errorListener) {
        // bookingId is nullable, so the same request serves lookups with or without a specific
        // booking. A null value goes into the body unchanged.
        super(new RideRequest(whoAmI, riderId, clientInfo, bookingId), listener,errorListener);
    }

    @NonNull
    @Override
    protected Call<GetPassengersTypesResponse> getCall() {
        return getViaApi().getPassengersTypes(getRequestBody());
    }
}
