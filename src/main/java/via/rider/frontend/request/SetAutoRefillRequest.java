/*
 * Turns auto-refill on or off for the rider. The constructor packs identity, rider id, the enabled
 * flag, client info and NonceDetails into an AutoRefillRequestBody, and getCall sends it to
 * setAutoRefill.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.payment.NonceDetails;
import via.rider.frontend.request.body.AutoRefillRequestBody;
import via.rider.frontend.response.SetAutoRefillResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class SetAutoRefillRequest extends RiderBaseRequest<SetAutoRefillResponse, AutoRefillRequestBody> {

    public SetAutoRefillRequest(WhoAmI whoAmI, Long riderId, Boolean enabled, ClientInfo clientInfo, NonceDetails nonceDetails,
                                ResponseListener<SetAutoRefillResponse> responseListener, ErrorListener errorListener) {
        // enabled is a boxed Boolean passed straight through, so a null value is not caught here.
        // nonceDetails travels in the same body as the flag.
        super(new AutoRefillRequestBody(whoAmI, riderId, enabled, clientInfo, nonceDetails), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<SetAutoRefillResponse> getCall() {
        return getViaApi().setAutoRefill(getRequestBody());
    }
}
