/*
 * Parses the server's reply after a default payment choice is set: the default card id, the
 * default payment method id and a message.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.infra.frontend.response.BaseResponse;

/**
 * The default credit card response from the server.
 */
public class DefaultCreditCardResponse extends BaseResponse
{
    private Long mCardId;
    private String mMessage;
    private Long mPaymentMethodId;

    @JsonCreator
    public DefaultCreditCardResponse(@JsonProperty("uuid") final String uuid,
                                     @JsonProperty("default_credit_card_id") final Long cardId,
                                     @JsonProperty("message") final String message,
                                     @JsonProperty("default_payment_id") final Long paymentMethodId) {
        super(uuid);
        mCardId = cardId;
        mMessage = message;
        mPaymentMethodId = paymentMethodId;
    }

    @JsonProperty("default_credit_card_id")
    public Long getCardId() {
        return mCardId;
    }

    @JsonProperty("message")
    public String getMessage() {
        return mMessage;
    }

    @JsonProperty("default_payment_id")
    public Long getPaymentMethodId() {
        return mPaymentMethodId;
    }
}
