/*
 * Immutable holder for the payment details of one purchase: its id, the payment action and the
 * payment method type. Jackson builds it through the constructor from snake_case keys, and each
 * getter is tagged with the same key, so reading and writing share one JSON shape.
 */
package via.rider.frontend.entity.purchase;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.payment.PaymentMethodType;

public class PurchasePaymentInfo {
    private final String purchaseId;
    private final PaymentAction paymentAction;
    private final PaymentMethodType paymentMethodType;

    /**
     * Every parameter is tagged, which lets Jackson use this constructor for reading; a key absent
     * from the JSON leaves its field null, and nothing here checks or defaults it.
     */
    public PurchasePaymentInfo(
            @JsonProperty("purchase_id")
                    String purchaseId,
            @JsonProperty("payment_action")
                    PaymentAction paymentAction,
            @JsonProperty("payment_method_type")
                    PaymentMethodType paymentMethodType
            ) {
        this.purchaseId = purchaseId;
        this.paymentAction = paymentAction;
        this.paymentMethodType = paymentMethodType;
    }

    @JsonProperty("payment_action")
    public PaymentAction getPaymentAction() {
        return paymentAction;
    }

    @JsonProperty("payment_method_type")
    public PaymentMethodType getPaymentMethodType() {
        return paymentMethodType;
    }

    @JsonProperty("purchase_id")
    public String getPurchaseId() {
        return purchaseId;
    }
}
