/*
 * Switches auto-renewal of one subscription on or off. The constructor builds an
 * AutoRenewRequestBody, and getCall sends it to setAutoRenewSubscription. Unlike most requests
 * here, it takes no rider id.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.AutoRenewRequestBody;
import via.rider.frontend.response.SetAutoRenewResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class SetAutoRenewSubscriptionRequest extends RiderBaseRequest<SetAutoRenewResponse, AutoRenewRequestBody> {

    public SetAutoRenewSubscriptionRequest(WhoAmI whoAmI, Boolean enabled, Long subscriptionId, ClientInfo clientInfo,
                                           ResponseListener<SetAutoRenewResponse> responseListener, ErrorListener errorListener) {
        // The body's argument order is whoAmI, clientInfo, enabled, subscriptionId, which differs
        // from the constructor's. enabled and subscriptionId are boxed and passed on without a
        // null check.
        super(new AutoRenewRequestBody(whoAmI, clientInfo, enabled, subscriptionId), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<SetAutoRenewResponse> getCall() {
        return getViaApi().setAutoRenewSubscription(getRequestBody());
    }
}
