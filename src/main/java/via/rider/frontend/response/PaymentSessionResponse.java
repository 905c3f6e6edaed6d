/*
 * Holds the payment provider and its client session data returned by the server, taken from
 * payment_provider and result and exposed through getters under the same keys.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.payment.PaymentClientDataResult;
import via.rider.frontend.entity.payment.PaymentProviderType;
import via.rider.infra.frontend.response.BaseResponse;

public class PaymentSessionResponse extends BaseResponse {
    private PaymentClientDataResult mPaymentClientDataResult;
    private PaymentProviderType mPaymentProviderType;

    /**
     * The parameter paymentSessionData feeds mPaymentClientDataResult, which
     * getPaymentClientDataResult reads back under the result key.
     */
    public PaymentSessionResponse(@JsonProperty("uuid") String uuid,
                                  @JsonProperty("payment_provider") PaymentProviderType paymentProviderType,
                                  @JsonProperty("result") PaymentClientDataResult paymentSessionData) {
        super(uuid);

        mPaymentProviderType = paymentProviderType;
        mPaymentClientDataResult = paymentSessionData;
    }

    @JsonProperty("result")
    public PaymentClientDataResult getPaymentClientDataResult() {
        return mPaymentClientDataResult;
    }

    @JsonProperty("payment_provider")
    public PaymentProviderType getPaymentProviderType() {
        return  mPaymentProviderType;
    }
}
