/*
 * Pairs a payment nonce with its PaymentMethodType. Jackson builds it through the two-argument
 * creator and serializes it through the getters as nonce and payment_type, leaving nonce out when
 * null.
 */
package via.rider.frontend.entity.payment;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Model object holding a payment nonce and its payment type
 */

public class NonceDetails implements Serializable {

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("nonce")
    private String mNonce;

    /**
     * Has no field annotation; the getter and the creator parameter map it to payment_type.
     */
    private PaymentMethodType mPaymentMethodType;

    /**
     * Leaves both values null, and since the class has no setters they stay null.
     */
    public NonceDetails() {

    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("nonce")
    public String getNonce() {
        return mNonce;
    }

    @JsonProperty("payment_type")
    public PaymentMethodType getPaymentMethodType() {
        return mPaymentMethodType;
    }

    @JsonCreator
    public NonceDetails(@JsonProperty("nonce") String nonce,
                        @JsonProperty("payment_type") PaymentMethodType paymentMethodType) {
        this.mNonce = nonce;
        this.mPaymentMethodType = paymentMethodType;
    }
}
