/*
 * Checks an email for use with a persona, sending identity, the email, location and client info in
 * an EmailRequest, and getCall posts it to the validateEmailForPersonaRequest endpoint.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.EmailRequest;
import via.rider.frontend.response.ValidateEmailForPersonaResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * This is the REQUEST to validate email for a persona
 * The response is ${@link ValidateEmailForPersonaResponse}
 */
public class ValidateEmailForPersonaRequest extends
  RiderBaseRequest<ValidateEmailForPersonaResponse, EmailRequest> {

  /**
   * Parameters are not final here, unlike most siblings, but none is reassigned, so behavior is
   * the same; the email comes before the location id both here and in the body.
   */
  public ValidateEmailForPersonaRequest(WhoAmI whoAmI,
                                        String email,
                                        Long locationId,
                                        ClientInfo clientInfo,
                                        ResponseListener<ValidateEmailForPersonaResponse> responseListener,
                                        ErrorListener errorListener) {
    super(new EmailRequest(whoAmI, email, locationId, clientInfo),
      responseListener, errorListener);
  }

  @Override
  @NonNull
  protected Call<ValidateEmailForPersonaResponse> getCall() {
    return getViaApi().validateEmailForPersonaRequest(getRequestBody());
  }
}
