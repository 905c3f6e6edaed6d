/*
 * Holds the server's reply after a card is added or edited: the card details, a message and
 * payment method details, beside the uuid kept by BaseResponse. Jackson builds it through the
 * annotated constructor, matching each JSON key by name. The getters carry the same keys, so
 * serializing writes the same names back. All fields are final, so an instance does not change
 * after parsing.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.creditcard.ViewableCardDetails;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.infra.frontend.response.BaseResponse;

public class AddEditCreditCardResponse extends BaseResponse implements Serializable
{
    private final String message;
    private final ViewableCardDetails creditCard;

    private final PaymentMethodDetails mPaymentMethodDetails;

    @JsonCreator
    public AddEditCreditCardResponse(@JsonProperty("uuid") final String uuid,
                                     @JsonProperty("credit_card") final ViewableCardDetails creditCard,
                                     @JsonProperty("message") final String message,
                                     @JsonProperty("payment_method_details") final PaymentMethodDetails paymentMethodDetails) {
        super(uuid);
        this.creditCard = creditCard;
        this.message = message;
        mPaymentMethodDetails = paymentMethodDetails;
    }

    @JsonProperty("credit_card")
    public ViewableCardDetails getCreditCard() {
        return creditCard;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("payment_method_details")
    public PaymentMethodDetails getPaymentMethodDetails() {
        return mPaymentMethodDetails;
    }
}
