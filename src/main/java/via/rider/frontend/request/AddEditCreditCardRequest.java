/*
 * Sends a payment card to be added or edited. The constructor packs the caller identity, rider id,
 * client info, card data and an optional id of the card being edited into one PaymentMethodRequest
 * body. getCall then turns that body into a Retrofit call on the addCreditCard endpoint of ViaApi.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.payment.PaymentMethodForInit;
import via.rider.frontend.request.body.PaymentMethodRequest;
import via.rider.frontend.response.AddEditCreditCardResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class AddEditCreditCardRequest extends RiderBaseRequest<AddEditCreditCardResponse, PaymentMethodRequest> {

    public AddEditCreditCardRequest(WhoAmI whoAmI, Long riderId, ClientInfo clientInfo, PaymentMethodForInit paymentMethod, Long paymentIdToEdit,
                                    ResponseListener<AddEditCreditCardResponse> listener, ErrorListener errorListener) {
        // Adding and editing share this body type. paymentIdToEdit is passed through unchanged,
        // and nothing in this class tells the two cases apart.
        super(new PaymentMethodRequest(whoAmI, riderId, clientInfo, paymentMethod, paymentIdToEdit), listener,errorListener);
    }

    @NonNull
    @Override
    protected Call<AddEditCreditCardResponse> getCall() {
        return getViaApi().addCreditCard(getRequestBody());
    }
}
