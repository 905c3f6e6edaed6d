/*
 * Edits a stored credit card. The constructor combines the card id with new PaymentMethodForInit
 * details in an AddPaymentMethodRequest body, and getCall sends it to editCreditCard, expecting an
 * AddEditCreditCardResponse.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.payment.PaymentMethodForInit;
import via.rider.frontend.request.body.AddPaymentMethodRequest;
import via.rider.frontend.response.AddEditCreditCardResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class EditCreditCardRequest extends RiderBaseRequest<AddEditCreditCardResponse, AddPaymentMethodRequest> {

    public EditCreditCardRequest(WhoAmI whoAmI, Long riderId, ClientInfo clientInfo, Long creditCardId,
                                 PaymentMethodForInit paymentMethodRequest,
                                 ResponseListener<AddEditCreditCardResponse> responseListener,
                                 ErrorListener errorListener) {


        // The body type is named for adding a payment method but is used here for an edit.
        // creditCardId, passed fourth, names the existing card that the paymentMethodRequest
        // details apply to.
        super(new AddPaymentMethodRequest(whoAmI, riderId, clientInfo, creditCardId, paymentMethodRequest),
                responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<AddEditCreditCardResponse> getCall() {
        return getViaApi().editCreditCard(getRequestBody());
    }
}
