/*
 * Holds the payment options the server offers: a list of payment method types, a list of detail
 * objects for them and the payment provider type. Each is read from its snake_case key by the
 * creator constructor and returned unchanged by its getter.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.payment.PaymentProviderType;
import via.rider.infra.frontend.response.BaseResponse;

public class GetAvailablePaymentMethodsResponse extends BaseResponse {

    private List<PaymentMethodType> mAvailablePaymentMethods;
    private List<PaymentMethodInfo> mAvailablePaymentMethodsDetails;
    private PaymentProviderType mPaymentProviderType;

    @JsonCreator
    public GetAvailablePaymentMethodsResponse(
            @JsonProperty("uuid") String uuid,
            @JsonProperty("available_payment_methods") List<PaymentMethodType> availablePaymentMethods,
            @JsonProperty("available_payment_methods_details") List<PaymentMethodInfo> mAvailablePaymentMethodsDetails,
            @JsonProperty("payment_provider") PaymentProviderType providerType) {
        super(uuid);
        mAvailablePaymentMethods = availablePaymentMethods;
        // The details parameter has the same name as the field, so the this. qualifier is
        // required. Without it the parameter would be assigned to itself and the field would stay
        // null.
        this.mAvailablePaymentMethodsDetails = mAvailablePaymentMethodsDetails;
        mPaymentProviderType = providerType;
    }

    @JsonProperty("available_payment_methods")
    public List<PaymentMethodType> getAvailablePaymentMethods() {
        return mAvailablePaymentMethods;
    }

    @JsonProperty("available_payment_methods_details")
    public List<PaymentMethodInfo> getAvailablePaymentMethodsDetails() {
        return mAvailablePaymentMethodsDetails;
    }

    @JsonProperty("payment_provider")
    public PaymentProviderType getPaymentProviderType() {
        return mPaymentProviderType;
    }
}
