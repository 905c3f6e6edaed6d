/*
 * Submits a new persona for a rider. The constructor builds a NewPersonaRequest body from the
 * identity, persona details, rider id and client info, then attaches its own retry policy. getCall
 * hands the body to the addPersonaRequest endpoint of ViaApi.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.person.PersonaInfo;
import via.rider.frontend.request.body.NewPersonaRequest;
import via.rider.frontend.response.AddPersonaResponse;
import via.rider.infra.frontend.RetryPolicy;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class AddPersonaRequest extends RiderBaseRequest<AddPersonaResponse, NewPersonaRequest> {

    public AddPersonaRequest(WhoAmI whoAmI, PersonaInfo personaInfo, Long riderId, ClientInfo clientInfo,
                             ResponseListener<AddPersonaResponse> listener, ErrorListener errorListener) {
        super(new NewPersonaRequest(whoAmI, personaInfo, riderId, clientInfo), listener, errorListener);
        // This request sets its own retry policy: initial delay 3, at most 2 retries and a
        // multiplier of 2. It is set right after super, so the policy is already on the instance
        // when the constructor returns it to the caller.
        setRetryPolicy(RetryPolicy.newBuilder()
                .withInitialDelay(3)
                .withMaxRetries(2)
                .withRetryMultiplier(2)
                .build());
    }

    @NonNull
    @Override
    protected Call<AddPersonaResponse> getCall() {
        return getViaApi().addPersonaRequest(getRequestBody());
    }
}
