/*
 * Selects a persona for the rider. A PersonaRequestBody holding identity, rider id, client info
 * and persona id is built once in the constructor, and getCall sends it to choosePersonaRequest.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.PersonaRequestBody;
import via.rider.frontend.response.ChoosePersonaResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class ChoosePersonaRequest extends RiderBaseRequest<ChoosePersonaResponse, PersonaRequestBody> {
    /**
     * DeletePersonaRequest takes the same four values but wraps them in PersonaRequest, not
     * PersonaRequestBody. The generic type argument fixes which body type each request uses.
     */
    public ChoosePersonaRequest(WhoAmI whoAmI, Long riderId, ClientInfo clientInfo, Long personaId, ResponseListener<ChoosePersonaResponse> responseListener, ErrorListener errorListener) {
        super(new PersonaRequestBody(whoAmI, riderId, clientInfo, personaId), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<ChoosePersonaResponse> getCall() {
        return getViaApi().choosePersonaRequest(getRequestBody());
    }
}
