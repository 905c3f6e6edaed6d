/*
 * Immutable JSON request body that adds a payment method. It carries an existing payment method id
 * and the details of a new payment method. The caller identity, city and client details are passed
 * on to BaseRequest2. Jackson builds the object through the annotated constructor and writes it
 * out through the two annotated getters, so the same keys are used in both directions.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.payment.PaymentMethodForInit;

public class AddPaymentMethodRequest extends BaseRequest2 {

    private final Long mPaymentMethodId;
    private final PaymentMethodForInit mPaymentMethodForInit;

    /**
     * Jackson fills each parameter from the key named in its annotation. A key missing from the
     * input leaves that reference-typed parameter null, and the matching field then stays null for
     * the life of the object.
     */
    @JsonCreator
    public AddPaymentMethodRequest(@JsonProperty("whos_asking") WhoAmI whoAmI,
                                   @JsonProperty("city_id") Long cityId,
                                   @JsonProperty("client_details") ClientInfo clientInfo,
                                   @JsonProperty("payment_method_id") Long paymentMethodId,
                                   @JsonProperty("new_payment_method") PaymentMethodForInit paymentMethodForInit) {
        super(whoAmI, cityId, clientInfo);
        mPaymentMethodId = paymentMethodId;
        mPaymentMethodForInit = paymentMethodForInit;
    }

    @JsonProperty("new_payment_method")
    public PaymentMethodForInit getPaymentMethodForInit() {
        return mPaymentMethodForInit;
    }

    @JsonProperty("payment_method_id")
    public Long getPaymentMethodId() {
        return mPaymentMethodId;
    }
}
