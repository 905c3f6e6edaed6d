package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.verification.VerificationType;
import via.rider.frontend.request.body.SendVerificationRequestBody;
import via.rider.frontend.response.VerificationResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Starts verification of a contact by sending a code; the login parameter is a VerificationType
 * and is missing from the Javadoc.
 */
public class StartVerificationRequest extends RiderBaseRequest<VerificationResponse, SendVerificationRequestBody> {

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
     * @param IDFAVendorId     The device id from IDFA
     */
    public StartVerificationRequest(WhoAmI whoAmI, String contact, String type, VerificationType login,
                                    Long riderId, ClientInfo clientInfo, ResponseListener<VerificationResponse> responseListener,
                                    ErrorListener errorListener, String IDFAVendorId) {
        // The body takes clientInfo second; contact and type are both Strings, so their order
        // matters.
        super(new SendVerificationRequestBody(whoAmI, clientInfo, contact, type, login, riderId, IDFAVendorId), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<VerificationResponse> getCall() {
        // Uses the secure API client, as account creation does.
        return getViaSecureApi().startVerification(getRequestBody());
    }
}
