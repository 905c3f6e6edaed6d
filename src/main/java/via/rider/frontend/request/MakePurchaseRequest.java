/*
 * Makes a credit purchase: the constructor packs identity, location, the amount to charge, the
 * auto-reload flag, client info and nonce details into a CreditPurchaseRequest, and getCall sends
 * it to the makePurchase endpoint.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.payment.NonceDetails;
import via.rider.frontend.request.body.CreditPurchaseRequest;
import via.rider.frontend.response.MakePurchaseResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * This is the REQUEST to make a purchase
 * The response is ${@link MakePurchaseResponse}
 */

public class MakePurchaseRequest extends RiderBaseRequest<MakePurchaseResponse, CreditPurchaseRequest> {

    /**
     * amountToCharge and autoReload are boxed types, so null can be passed and goes into the body
     * as given; this class does no range or null check on the amount.
     */
    public MakePurchaseRequest(final WhoAmI whoAmI,
                               final Long locationId,
                               final Integer amountToCharge,
                               final Boolean autoReload,
                               final ClientInfo clientInfo,
                               final NonceDetails nonceDetails,
                               final ResponseListener<MakePurchaseResponse> responseListener,
                               final ErrorListener errorListener) {
        super(new CreditPurchaseRequest(whoAmI, locationId, amountToCharge, autoReload, clientInfo, nonceDetails),
              responseListener, errorListener);
    }

    @Override
    @NonNull
    protected Call<MakePurchaseResponse> getCall() {
        return getViaApi().makePurchase(getRequestBody());
    }
}
