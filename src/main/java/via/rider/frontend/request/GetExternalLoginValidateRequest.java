/*
 * Sends an external-login validation request carrying the identity, location, client info, return
 * URL and an SSO token in an IntegrationRequestBody, and getCall posts that body to the
 * getExternalLoginValidate endpoint.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.support.IntegrationRequestBody;
import via.rider.frontend.response.ExternalLoginValidateResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * This is a REQUEST to get external login validate.
 * The request body is ${@link IntegrationRequestBody}
 * The response is ${@link ExternalLoginValidateResponse}
 */
public class GetExternalLoginValidateRequest extends
    RiderBaseRequest<ExternalLoginValidateResponse, IntegrationRequestBody> {

    public GetExternalLoginValidateRequest(final WhoAmI whoAmI,
                                final Long locationId,
                                final ClientInfo clientInfo,
                                final String returnUrl,
                                final String ssoToken,
                                final ResponseListener<ExternalLoginValidateResponse> responseListener,
                                final ErrorListener errorListener) {
        // Argument order matches the constructor's own parameters; returnUrl and ssoToken are both
        // strings, so swapping them would still compile and send the token in the URL slot.
        super(new IntegrationRequestBody(whoAmI, locationId, clientInfo, returnUrl, ssoToken),
              responseListener, errorListener);
    }

    /**
     * The Call is built on each invocation from the body stored by the constructor.
     */
    @Override
    @NonNull
    protected Call<ExternalLoginValidateResponse> getCall() {
        return getViaApi().getExternalLoginValidate(getRequestBody());
    }
}
