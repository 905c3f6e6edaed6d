package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.VerifyCodeRequestBody;
import via.rider.frontend.response.VerificationResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Submits a verification code for a contact; the result type is shared with
 * StartVerificationRequest.
 */
public class CheckVerificationRequest extends RiderBaseRequest<VerificationResponse, VerifyCodeRequestBody> {

    /**
     * Constructor.
     *
     * @param whoAmI           The requestBody who am i details
     * @param contact          The contact to verify
     * @param type             The contact type to verify
     * @param riderId          The rider id.
     * @param clientInfo       the requestBody client info.
     * @param responseListener the response listener.
     * @param errorListener    the error listener.
     */
    public CheckVerificationRequest(WhoAmI whoAmI, String contact, String type, String code, Long riderId, ClientInfo clientInfo,
                                    ResponseListener<VerificationResponse> responseListener, ErrorListener errorListener,
                                    String iDFAVendorId) {
        // The body takes clientInfo second, then contact, type, code; contact, type and code are
        // all Strings, so their order must match exactly.
        super(new VerifyCodeRequestBody(whoAmI, clientInfo, contact, type, code, riderId, iDFAVendorId), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<VerificationResponse> getCall() {
        // Regular API client, while starting verification uses the secure client.
        return getViaApi().checkVerification(getRequestBody());
    }
}
