/*
 * JSON request body that names one payment method by its id, plus the identity, city and client
 * details passed to BaseRequest2.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class PaymentMethodRequest2 extends BaseRequest2 {
    /**
     * A primitive long, so an absent payment_method_id reads as 0 rather than null.
     */
    private long mPaymentMethodId;

    @JsonCreator
    public PaymentMethodRequest2(@JsonProperty("whos_asking") WhoAmI whoAmI,
                                 @JsonProperty("payment_method_id") long paymentMethodId,
                                 @JsonProperty("city_id") Long cityId,
                                 @JsonProperty("client_details") ClientInfo clientInfo) {
        super(whoAmI, cityId, clientInfo);
        mPaymentMethodId = paymentMethodId;
    }

    /**
     * The getter is called getCardId, but its value is written under payment_method_id.
     */
    @JsonProperty("payment_method_id")
    public long getCardId() {
        return mPaymentMethodId;
    }
}
