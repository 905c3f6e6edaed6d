/*
 * Asks the server to resend the email verification. The constructor builds a BaseRequest2 from
 * identity, rider id and client info only, and getCall sends it to resendEmailVerification.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.BaseRequest2;
import via.rider.frontend.response.ResendEmailVerificationResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class ResendEmailVerificationRequest extends RiderBaseRequest<ResendEmailVerificationResponse, BaseRequest2> {

    public ResendEmailVerificationRequest(WhoAmI whoAmI,
                                          Long riderId,
                                          ClientInfo clientInfo,
                                          ResponseListener<ResendEmailVerificationResponse> responseListener,
                                          ErrorListener errorListener) {
        // GetPopupRequest builds an identical body, so only the endpoint in getCall and the
        // response type tell the two requests apart. No email address is passed in here.
        super(new BaseRequest2(whoAmI, riderId, clientInfo), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<ResendEmailVerificationResponse> getCall() {
        // The Call is returned without being run; nothing is sent until it is executed or
        // enqueued.
        return getViaApi().resendEmailVerification(getRequestBody());
    }
}
