/*
 * Reports a rider boarding a ride by a scanned QR code. The constructor puts the ride id, rider
 * id, identity, client info and QR value into a RideQrCodeRequest, and getCall sends it through
 * ViaApi.boardRide.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.RideQrCodeRequest;
import via.rider.frontend.response.BoardRideResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class BoardRideRequest extends RiderBaseRequest<BoardRideResponse, RideQrCodeRequest> {

    public BoardRideRequest(WhoAmI whoAmI, Long rideId, Long riderId, ClientInfo clientInfo,
                          String qrCodeValue, ResponseListener<BoardRideResponse> listener, ErrorListener errorListener) {
        // The QR string is forwarded as given; this class does not check it for null or empty
        // values.
        super(new RideQrCodeRequest(whoAmI, rideId, riderId, clientInfo, qrCodeValue), listener,errorListener);
    }

    @NonNull
    @Override
    protected Call<BoardRideResponse> getCall() {
        return getViaApi().boardRide(getRequestBody());
    }
}
