/*
 * Deletes a rider persona by sending a PersonaRequest with identity, rider id, client info and
 * persona id to deletePersonaRequest. The body is fixed at construction, and getCall only wraps it
 * in a Retrofit call.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.PersonaRequest;
import via.rider.frontend.response.DeletePersonaResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class DeletePersonaRequest extends RiderBaseRequest<DeletePersonaResponse, PersonaRequest> {

    public DeletePersonaRequest(WhoAmI whoAmI, Long riderId, ClientInfo clientInfo, Long personaId, ResponseListener<DeletePersonaResponse> responseListener, ErrorListener errorListener) {
        // personaId selects the persona to remove. ChoosePersonaRequest builds a different body
        // type from the same values.
        super(new PersonaRequest(whoAmI, riderId, clientInfo, personaId), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<DeletePersonaResponse> getCall() {
        return getViaApi().deletePersonaRequest(getRequestBody());
    }
}
