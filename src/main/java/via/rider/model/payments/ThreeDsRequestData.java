/*
 * Holds the fields of one 3DS payment event as mutable state: amount and ids kept as strings, the
 * payment action, the provider type and whether 3DS is needed. Every field starts null or false
 * and keeps its last set value. There is no validation or reset, so a caller reusing one instance
 * sees earlier values until they are overwritten.
 */
package via.rider.model.payments;

import via.rider.frontend.entity.payment.PaymentProviderType;
import via.rider.frontend.entity.purchase.PaymentAction;

public class ThreeDsRequestData {

    /**
     * Amount is a string, passed on as given with no formatting or parsing here.
     */
    private String amount;
    private PaymentAction action;
    private String paymentMethod;
    private PaymentProviderType provider;
    private String paymentSessionId;
    private String transactionId;
    private boolean needs3ds;

    public String getAmount() {
        return amount;
    }
    public PaymentAction getAction() {
        return action;
    }
    public String getPaymentMethod() {
        return paymentMethod;
    }
    public PaymentProviderType getProvider() {
        return provider;
    }
    public String getPaymentSessionId() {
        return paymentSessionId;
    }
    public String getTransactionId() {
        return transactionId;
    }
    public boolean isNeeds3ds() { return needs3ds; }

    public void setAmount(String amount) {
        this.amount = amount;
    }
    public void setAction(PaymentAction action) {
        this.action = action;
    }
    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
    public void setProvider(PaymentProviderType provider) {
        this.provider = provider;
    }
    public void setPaymentSessionId(String paymentSessionId) {
        this.paymentSessionId = paymentSessionId;
    }
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
    public void setNeeds3ds(boolean needs3ds) {
        this.needs3ds = needs3ds;
    }
}
