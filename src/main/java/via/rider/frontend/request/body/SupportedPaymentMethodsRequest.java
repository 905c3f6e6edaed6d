/*
 * JSON request body that lists the payment method types the client supports. Identity, city and
 * client details go to BaseRequest2. A null list drops the supported_payment_methods key from the
 * output instead of sending null.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.payment.PaymentMethodType;

public class SupportedPaymentMethodsRequest extends BaseRequest2 {

    /**
     * The field and the getter share the same name and NON_NULL rule, so they are written as one
     * property.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("supported_payment_methods")
    private List<PaymentMethodType> mSupportedPaymentMethods;

    @JsonCreator
    public SupportedPaymentMethodsRequest(@JsonProperty("whos_asking") WhoAmI whoAmI,
                                          @JsonProperty("city_id") Long cityId,
                                          @JsonProperty("client_details") ClientInfo clientInfo,
                                          @JsonProperty("supported_payment_methods") List<PaymentMethodType> supportedPaymentMethods) {
        super(whoAmI, cityId, clientInfo);
        // The list is stored by reference, not copied, so changes the caller makes later show up
        // when the body is serialized.
        mSupportedPaymentMethods = supportedPaymentMethods;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("supported_payment_methods")
    public List<PaymentMethodType> getSupportedPaymentMethods() {
        return mSupportedPaymentMethods;
    }
}
