/*
 * Sends a post-ride tip. The constructor packs the identity, ride id, tip amount in minor units,
 * client info, a percentage and nonce details into a TipRequestBody. getCall posts that body to
 * ViaApi.getPostRideTipping.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.payment.NonceDetails;
import via.rider.frontend.request.body.TipRequestBody;
import via.rider.frontend.response.TippingResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class TippingRequest extends RiderBaseRequest<TippingResponse, TipRequestBody> {

    public TippingRequest(WhoAmI whoAmI, Long rideId, ClientInfo clientInfo, Integer amountMinorUnit, Integer percentage,
                          NonceDetails nonceDetails, ResponseListener<TippingResponse> listener, ErrorListener errorListener) {
        // amountMinorUnit and percentage are both boxed Integers forwarded without any check.
        // Either may be null, and this class does not choose between them.
        super(new TipRequestBody(whoAmI, rideId, amountMinorUnit, clientInfo, percentage, nonceDetails), listener, errorListener);
    }

    @NonNull
    @Override
    protected Call<TippingResponse> getCall() {
        return getViaApi().getPostRideTipping(getRequestBody());
    }
}
