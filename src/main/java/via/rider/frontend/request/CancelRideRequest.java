package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.request.body.CancelRideRequestBody;
import via.rider.frontend.response.CancelRideResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Sends a cancel for one ride. The body bundles caller identity, ride, rider, supplier and reason;
 * the parameter order here differs from the body constructor's order, so a reorder must keep the
 * mapping by name.
 */
public class CancelRideRequest extends RiderBaseRequest<CancelRideResponse, CancelRideRequestBody> {

    /**
     * Constructor.
     *
     * @param whoAmI The requestBody who am i details
     * @param rideId The ride ID
     * @param clientInfo the request client info.
     * @param cancelReason the ride cancel reason.
     * @param riderId the rider ID
     * @param requestRiderSupplier the requestRiderSupplier
     * @param responseListener the response listener.
     * @param errorListener    the error listener.
     */
    public CancelRideRequest(WhoAmI whoAmI, Long rideId, Long riderId, ClientInfo clientInfo, RideSupplier requestRiderSupplier,
                             ResponseListener<CancelRideResponse> responseListener, ErrorListener errorListener, String cancelReason) {
        // cancelReason is passed last to the body constructor even though it is the final
        // constructor parameter after the listeners.
        super(new CancelRideRequestBody(whoAmI, rideId, riderId, clientInfo, requestRiderSupplier, cancelReason), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<CancelRideResponse> getCall() {
        // Built on the regular API client, not the secure one.
        return getViaApi().cancelRide(getRequestBody());
    }
}
