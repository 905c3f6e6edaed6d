/*
 * Removes a stored credit card. The constructor wraps identity, card id, rider id and client info
 * in a PaymentMethodRequest2, and getCall sends it to removeCreditCard, with the result typed as
 * DefaultCreditCardResponse.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.PaymentMethodRequest2;
import via.rider.frontend.response.DefaultCreditCardResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class RemoveCreditCardRequest extends RiderBaseRequest<DefaultCreditCardResponse, PaymentMethodRequest2> {

    /**
     * creditCardId is a primitive long, so callers must supply a value and cannot pass null, while
     * riderID stays a nullable Long. The card id comes before the rider id both here and in the
     * body.
     */
    public RemoveCreditCardRequest(WhoAmI whoAmI, long creditCardId, Long riderID, ClientInfo clientInfo,
                                   ResponseListener<DefaultCreditCardResponse> responseListener,
                                   ErrorListener errorListener) {
        super(new PaymentMethodRequest2(whoAmI, creditCardId, riderID, clientInfo), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<DefaultCreditCardResponse> getCall() {
        return getViaApi().removeCreditCard(getRequestBody());
    }
}
