/*
 * Sends a forgot-password request built from the email, callback URL, client info and location id;
 * no WhoAmI is taken, so none reaches the body.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.ContactRequest;
import via.rider.frontend.response.ForgotPasswordResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * This is the REQUEST for a Forgot Password action
 * The response is ${@link ForgotPasswordResponse}
 */
public class ForgotPasswordRequest extends RiderBaseRequest<ForgotPasswordResponse, ContactRequest> {

    public ForgotPasswordRequest(final String email,
                                 final String callbackUrl,
                                 final ClientInfo clientInfo,
                                 final Long locationId,
                                 final ResponseListener<ForgotPasswordResponse> responseListener,
                                 final ErrorListener errorListener) {
        super(new ContactRequest(email, callbackUrl, clientInfo, locationId), responseListener, errorListener);
    }

    @Override
    @NonNull
    protected Call<ForgotPasswordResponse> getCall() {
        // Goes through getViaSecureApi, not the getViaApi accessor the other requests in this
        // package use, so switching it would change which API object carries the email.
        return getViaSecureApi().forgotPassword(getRequestBody());
    }
}
