package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.rider.RiderInfo;
import via.rider.frontend.request.body.SignUpRequest;
import via.rider.frontend.response.CreateAccountResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Creates the account; there is no WhoAmI yet, so the rider info carries identity.
 */
public class CreateAccountRequest extends RiderBaseRequest<CreateAccountResponse, SignUpRequest> {

    /**
     * Constructor.
     *
     * @param riderInfo        The rider info object
     * @param clientInfo       the request client info.
     * @param eventId          id of the event.
     * @param currentLocation  the rider's current location.
     * @param responseListener the response listener.
     * @param errorListener    the error listener.
     */
    public CreateAccountRequest(RiderInfo riderInfo, ClientInfo clientInfo, Long eventId, ViaLatLng currentLocation, ResponseListener<CreateAccountResponse> responseListener, ErrorListener errorListener, String IdfaVendorId) {
        // IdfaVendorId is the final constructor argument but is the last body field, after
        // location.
        super(new SignUpRequest(riderInfo, clientInfo, eventId, currentLocation, IdfaVendorId), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<CreateAccountResponse> getCall() {
        // Uses the secure API client, unlike most requests here.
        return getViaSecureApi().createAccount(getRequestBody());
    }
}
