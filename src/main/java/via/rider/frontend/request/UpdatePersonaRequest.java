/*
 * Updates persona information. The constructor wraps identity, location, client info, the
 * PersonaInfo and nonce details in a PersonaUpdateRequest, keeping the constructor's parameter
 * order, and getCall sends it to the updatePersonaRequest endpoint.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.payment.NonceDetails;
import via.rider.frontend.entity.person.PersonaInfo;
import via.rider.frontend.request.body.PersonaUpdateRequest;
import via.rider.frontend.response.UpdatePersonaResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * This is the REQUEST to update persona information
 * The request body is ${@link PersonaUpdateRequest}
 * The response is ${@link UpdatePersonaResponse}
 */

public class UpdatePersonaRequest extends RiderBaseRequest<UpdatePersonaResponse, PersonaUpdateRequest> {

    public UpdatePersonaRequest(final WhoAmI whoAmI,
                                final Long locationId,
                                final ClientInfo clientInfo,
                                final PersonaInfo persona,
                                final NonceDetails nonceDetails,
                                final ResponseListener<UpdatePersonaResponse> responseListener,
                                final ErrorListener errorListener) {
        // Nonce details travel with the persona in the same body, so one request carries both; no
        // check is made here on whether either is null.
        super(new PersonaUpdateRequest(whoAmI, locationId, clientInfo, persona, nonceDetails), responseListener, errorListener);
    }

    /**
     * Like its siblings, this builds the call only when asked, from the body stored by the
     * constructor.
     */
    @Override
    @NonNull
    protected Call<UpdatePersonaResponse> getCall() {
        return getViaApi().updatePersonaRequest(getRequestBody());
    }
}
