/*
 * Carries one payment method that the rider's app sends or receives when setting up payment,
 * mapped to and from JSON by Jackson. Jackson builds it through the ten-argument creator, which
 * turns a missing payment_provider into an empty string. App code can use the two-argument
 * constructor for a type plus nonce, or the eleven-argument one that also takes input_fields.
 * Getters carry the JSON names for writing, and members marked NON_NULL are left out of the output
 * when null. Only the input_fields list can change after construction, through its setter.
 */
package via.rider.frontend.entity.payment;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import via.rider.frontend.entity.creditcard.CreditCardDetails;

public class PaymentMethodForInit implements Serializable {
    /**
     * Written as payment_provider through its getter. The creator and the two-argument constructor
     * keep it non-null by storing an empty string when no provider is given.
     */
    private String mPaymentProviderType;
    private PaymentMethodType mPaymentMethodType;
    /**
     * NON_NULL on this and the following fields leaves the key out of the JSON entirely when the
     * value is null, rather than writing null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("nonce")
    private String mNonce;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("credit_card_details")
    private CreditCardDetails mCreditCardDetails;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("is_default")
    private Boolean mIsDefault;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("id")
    private Long mId;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("voucher_code")
    private String mVoucherCode;

    /**
     * Has no annotation here, so it reaches JSON only through the visible_data getter.
     */
    private String mVisibleData;
    /**
     * These primitive flags cannot be null. With Jackson's default settings, a missing key arrives
     * at the creator as false.
     */
    private boolean mGenericPaymentMethod;
    private boolean mGenericNativePaymentMethod;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("input_fields")
    private ArrayList<Map<String, String>> mDynamicInputFields;

    /**
     * Short form for a method given by type and nonce alone. The provider becomes an empty string,
     * every other reference field stays null and is therefore omitted by NON_NULL, and both flags
     * stay false.
     */
    public PaymentMethodForInit(@JsonProperty("payment_method_type") PaymentMethodType paymentMethodType,
                                @JsonProperty("nonce") String nonce) {
        mPaymentProviderType = "";
        mPaymentMethodType = paymentMethodType;
        mNonce = nonce;
    }

    /**
     * Jackson's entry point. input_fields is not a parameter here, so the list stays null unless
     * Jackson applies it afterwards through the annotated setter.
     */
    @JsonCreator
    public PaymentMethodForInit(@JsonProperty("payment_method_type") PaymentMethodType paymentMethodType,
                                @JsonProperty("payment_provider") String paymentProviderType,
                                @JsonProperty("credit_card_details") CreditCardDetails creditCardDetails,
                                @JsonProperty("is_default") Boolean isDefault,
                                @JsonProperty("id") Long id,
                                @JsonProperty("nonce") String nonce,
                                @JsonProperty("voucher_code") String voucherCode,
                                @JsonProperty("visible_data") String visibleData,
                                @JsonProperty("generic_payment_method") boolean genericPaymentMethod,
                                @JsonProperty("is_generic_native_payment_method") boolean isGenericNativePaymentMethod) {
        // Normalizes a missing provider so that objects built here never return null from
        // getPaymentProviderType. For example, JSON without payment_provider yields "".
        mPaymentProviderType = paymentProviderType == null ? "" : paymentProviderType;
        mPaymentMethodType = paymentMethodType;
        mCreditCardDetails = creditCardDetails;
        mIsDefault = isDefault;
        mId = id;
        mNonce = nonce;
        mVoucherCode = voucherCode;
        mVisibleData = visibleData;
        mGenericPaymentMethod = genericPaymentMethod;
        mGenericNativePaymentMethod = isGenericNativePaymentMethod;
    }

    public PaymentMethodForInit(@JsonProperty("payment_method_type") PaymentMethodType paymentMethodType,
                                @JsonProperty("payment_provider") String paymentProviderType,
                                @JsonProperty("credit_card_details") CreditCardDetails creditCardDetails,
                                @JsonProperty("is_default") Boolean isDefault,
                                @JsonProperty("id") Long id,
                                @JsonProperty("nonce") String nonce,
                                @JsonProperty("voucher_code") String voucherCode,
                                @JsonProperty("visible_data") String visibleData,
                                @JsonProperty("generic_payment_method") boolean genericPaymentMethod,
                                @JsonProperty("is_generic_native_payment_method") boolean isGenericNativePaymentMethod,
                                @JsonProperty("input_fields") ArrayList<Map<String, String>> dynamicInputFields) {
        // Unlike the creator, this stores the provider exactly as passed, so a null argument
        // leaves the field null.
        mPaymentProviderType = paymentProviderType;
        mPaymentMethodType = paymentMethodType;
        mCreditCardDetails = creditCardDetails;
        mIsDefault = isDefault;
        mId = id;
        mNonce = nonce;
        mVoucherCode = voucherCode;
        mVisibleData = visibleData;
        mGenericPaymentMethod = genericPaymentMethod;
        mGenericNativePaymentMethod = isGenericNativePaymentMethod;
        mDynamicInputFields = dynamicInputFields;
    }

    /**
     * Written as payment_method_type, where the enum serializes itself as its integer server code.
     */
    @JsonProperty("payment_method_type")
    public PaymentMethodType getPaymentMethod() {
        return mPaymentMethodType;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("credit_card_details")
    public CreditCardDetails getCreditCardDetails() {
        return mCreditCardDetails;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("nonce")
    public String getNonce() {
        return mNonce;
    }

    @JsonProperty("payment_provider")
    public String getPaymentProviderType() {
        return mPaymentProviderType;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("is_default")
    public Boolean isDefault() {
        return mIsDefault;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("id")
    public Long getId() {
        return mId;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("voucher_code")
    public String getVoucherCode() {
        return mVoucherCode;
    }


    @JsonProperty("input_fields")
    public ArrayList<Map<String, String>> getDynamicInputFields() {
        return mDynamicInputFields;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("visible_data")
    public String getVisibleData() {
        return mVisibleData;
    }

    @JsonProperty("generic_payment_method")
    public boolean isGenericPaymentMethod() {
        return mGenericPaymentMethod;
    }

    @JsonProperty("is_generic_native_payment_method")
    public boolean isGenericNativePaymentMethod() {
        return mGenericNativePaymentMethod;
    }


    /**
     * JsonIgnore keeps this method from being treated as a JSON property. The text lists the
     * stored values and puts the string fields in single quotes.
     */
    @Override
    @JsonIgnore
    public String toString() {
        return "PaymentMethodForInit{" +
                "mPaymentMethodType=" + mPaymentMethodType +
                ", mPaymentProviderType=" + mPaymentProviderType +
                ", mIsDefault=" + mIsDefault +
                ", mId=" + mId +
                ", mCreditCardDetails=" + mCreditCardDetails +
                ", mNonce='" + mNonce + '\'' +
                ", mVoucherCode='" + mVoucherCode + '\'' +
                ", mVisibleData='" + mVisibleData + '\'' +
                ", mGenericPaymentMethod=" + mGenericPaymentMethod +
                ", mDynamicFields=" + mDynamicInputFields +
                '}';
    }

    /**
     * Jackson-facing setter for input_fields, and the only way to replace the list after
     * construction.
     */
    @JsonProperty("input_fields")
    public void setDymanicFields(ArrayList<Map<String, String>> dynamicInputFields) {
        mDynamicInputFields = dynamicInputFields;
    }
}
