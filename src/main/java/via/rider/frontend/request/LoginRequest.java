/*
 * Sends a login request built from the email, password, location id, client info and a ViaLatLng
 * position, and getCall posts the body to the login endpoint through getViaApi, not the secure
 * accessor the forgot-password request uses.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.response.LoginResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * This is a REQUEST to login
 * The response is ${@link LoginResponse}
 */

public class LoginRequest extends RiderBaseRequest<LoginResponse, via.rider.frontend.request.body.LoginRequest> {

    public LoginRequest(final String email,
                        final String password,
                        final Long locationId,
                        final ClientInfo clientInfo,
                        final ViaLatLng latLng,
                        final ResponseListener<LoginResponse> responseListener,
                        final ErrorListener errorListener) {
        // The body class shares this class's simple name, so it is written fully qualified;
        // importing it would clash with this class.
        super(new via.rider.frontend.request.body.LoginRequest(email, password, locationId, clientInfo, latLng),
              responseListener, errorListener);
    }

    @Override
    @NonNull
    protected Call<LoginResponse> getCall() {
        return getViaApi().login(getRequestBody());
    }
}
