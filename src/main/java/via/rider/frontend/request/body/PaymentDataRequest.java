/*
 * Request body for a payment step. It adds the provider, provider-side client data, action,
 * purchase id, amount, payment method type, ticket counts and a risk correlation id to the
 * identity, city and client details from BaseRequest2. All of these values arrive through the
 * single constructor and are read back only through @JsonProperty getters, which give Jackson the
 * output names. This class has no setters, and nothing here rejects null arguments.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.payment.PaymentProviderClientData;
import via.rider.frontend.entity.payment.PaymentProviderType;
import via.rider.frontend.entity.purchase.PaymentAction;

public class PaymentDataRequest extends BaseRequest2 {
    private PaymentProviderType mPaymentProvider;
    /**
     * The provider as a plain string, kept apart from the typed mPaymentProvider; both are sent,
     * under server_payment_provider and payment_provider.
     */
    private String mServerPaymentProviderString;
    private PaymentProviderClientData mProviderClientData;
    private PaymentAction mPaymentAction;
    private String mPurchaseId;
    /**
     * Boxed so that the amount can be absent (null) instead of defaulting to 0.
     */
    private Integer mAmount;
    private PaymentMethodType mPaymentMethodType;
    /**
     * The ticket map reference is stored as passed and not copied, so later changes to the
     * caller's map show up in this request.
     */
    private final Map<String, Integer> mTickets;
    private String riskCorrelationId;


    /**
     * The first three arguments go to BaseRequest2, and each remaining one is stored in its own
     * field one to one.
     */
    public PaymentDataRequest(@JsonProperty("whos_asking") WhoAmI whosAsking,
                              @JsonProperty("city_id") Long cityId,
                              @JsonProperty("client_details") ClientInfo clientInfo,
                              @JsonProperty("payment_provider") PaymentProviderType paymentProvider,
                              @JsonProperty("server_payment_provider") String serverPaymentProviderString,
                              @JsonProperty("client_data") PaymentProviderClientData providerClientData,
                              @JsonProperty("payment_action") PaymentAction paymentAction,
                              @JsonProperty("purchase_id") String purchaseId,
                              @JsonProperty("amount") Integer amount,
                              @JsonProperty("payment_method_type") PaymentMethodType paymentMethodType,
                              @JsonProperty("tickets") Map<String, Integer> tickets,
                              @JsonProperty("risk_correlation_id") String riskCorrelationId) {
        super(whosAsking, cityId, clientInfo);
        mPaymentProvider = paymentProvider;
        mServerPaymentProviderString = serverPaymentProviderString;
        mProviderClientData = providerClientData;
        mPaymentAction = paymentAction;
        mPurchaseId = purchaseId;
        mAmount = amount;
        mPaymentMethodType = paymentMethodType;
        mTickets = tickets;
        this.riskCorrelationId = riskCorrelationId;
    }

    @JsonProperty("amount")
    public Integer getAmount() {
        return mAmount;
    }

    @JsonProperty("payment_action")
    public PaymentAction getPaymentAction() {
        return mPaymentAction;
    }

    @JsonProperty("payment_method_type")
    public PaymentMethodType getPaymentMethodType() {
        return mPaymentMethodType;
    }

    @JsonProperty("payment_provider")
    public PaymentProviderType getPaymentProvider() {
        return mPaymentProvider;
    }

    @JsonProperty("client_data")
    public PaymentProviderClientData getProviderClientData() {
        return mProviderClientData;
    }

    @JsonProperty("purchase_id")
    public String getPurchaseId() {
        return mPurchaseId;
    }

    @JsonProperty("risk_correlation_id")
    public String getRiskCorrelationId() {
        return riskCorrelationId;
    }

    @JsonProperty("server_payment_provider")
    public String getServerPaymentProviderType() {
        return mServerPaymentProviderString;
    }

    @JsonProperty("tickets")
    public Map<String, Integer> getTickets() {
        return mTickets;
    }

    /**
     * Lists only this class's payment fields; the identity, city and client details from the
     * superclass are not printed. Purchase id and amount appear wrapped in single quotes.
     */
    @NotNull
    @Override
    public String toString() {
        return "PaymentClientDataReq{" +
                "mPaymentProvider=" + mPaymentProvider +
                "mServerPaymentProviderString=" + mServerPaymentProviderString +
                ", mProviderClientData=" + mProviderClientData +
                ", mPaymentAction=" + mPaymentAction +
                ", mPurchaseId='" + mPurchaseId + '\'' +
                ", mAmount='" + mAmount + '\'' +
                ", mPaymentMethodType=" + mPaymentMethodType +
                ", mTickets=" + mTickets +
                ", riskCorrelationId= " + riskCorrelationId +
                '}';
    }
}
