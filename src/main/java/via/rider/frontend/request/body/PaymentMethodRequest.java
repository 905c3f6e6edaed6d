/*
 * Sends payment method details for initialisation plus an optional persona id, on top of the
 * common base fields forwarded to BaseRequest2.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.payment.PaymentMethodForInit;

/**
 * Request body carrying payment method details and an optional persona id.
 */
public class PaymentMethodRequest extends BaseRequest2 {

    private PaymentMethodForInit mPaymentMethodDetails;
    /**
     * Left out of the JSON when null, so a request without a persona sends no persona_id key. The
     * NON_NULL rule is repeated on the field and the getter, and both must stay in step if the
     * property is renamed.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("persona_id")
    private Long mPersonaId;

    @JsonCreator
    public PaymentMethodRequest(@JsonProperty("whos_asking") WhoAmI whosAsking,
                                @JsonProperty("city_id") Long cityId,
                                @JsonProperty("client_details") ClientInfo clientDetails,
                                @JsonProperty("payment_method_details") PaymentMethodForInit paymentMethodDetails,
                                @JsonProperty("persona_id") Long personaId) {
        super(whosAsking, cityId, clientDetails);

        mPaymentMethodDetails = paymentMethodDetails;
        mPersonaId = personaId;

    }

    /**
     * Written under payment_method_details; the details object is held by reference as passed in.
     */
    @JsonProperty("payment_method_details")
    public PaymentMethodForInit getPaymentMethodDetails() {
        return mPaymentMethodDetails;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("persona_id")
    public Long getPersonaId() {
        return mPersonaId;
    }
}
