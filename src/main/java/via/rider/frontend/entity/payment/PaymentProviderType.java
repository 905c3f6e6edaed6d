/*
 * Lists the payment providers the app knows, each with the name the server uses for it. There are
 * two lookups: forValue for app code, which matches the name exactly and returns null on a miss,
 * and fromString for JSON, which ignores case and throws on a miss. JSON output comes from
 * toString, which is built from the constant's name rather than from its provider name.
 */
package via.rider.frontend.entity.payment;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

import via.rider.util.TextUtils2;

public enum PaymentProviderType implements Serializable {
    BRAINTREE("Braintree"),
    ADYEN("Adyen"),
    CREDIT_GUARD("CreditGuard"),
    OPAL_CONNECT("OpalConnect"),
    GENERIC_WALLET("GenericWallet"),
    GENERIC_PAYMENT_PROVIDER("GenericPaymentProvider"),
    WEB_PAYMENT_CLIENT("webPaymentClient"),
    STRIPE_V2("StripeV2"),
    VIA_PAYMENT_CLIENT("ViaPaymentClient");

    private String providerName;

    PaymentProviderType(String providerName) {
        this.providerName = providerName;
    }

    @JsonIgnore
    @Nullable
    public static PaymentProviderType forValue(String serverName) {
        for (PaymentProviderType providerType : values()) {
            if (providerType.isSameProviderType(serverName)) return providerType;
        }
        return null;
    }

    @JsonCreator
    public static PaymentProviderType fromString(String value) {
        for (PaymentProviderType type : PaymentProviderType.values()) {
            if (type.providerName.equalsIgnoreCase(value)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }

    private boolean isSameProviderType(String providerType) {
        return providerName.equals(providerType);
    }

    public String getProviderName() {
        return providerName;
    }

    /**
     * super.toString() gives the constant name, such as GENERIC_WALLET. TextUtils2.toTitleCase
     * then title-cases it and the spaces are removed, and the result is what Jackson writes.
     */
    @JsonValue
    @Override
    public String toString() {
        return TextUtils2.toTitleCase(super.toString()).replace(" ", "");
    }
}
