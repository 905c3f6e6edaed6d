/*
 * Describes one payment method that the server offers the rider: its type, display name, optional
 * purchase link, icon URLs, provider, required inputs, and flags for redeem support, zip-code need
 * and ticket-purchase blocking. Jackson reads it through the sixteen-argument creator. The ten-
 * and fourteen-argument constructors delegate to the creator and fill the values they omit with
 * null or false. Most fields are final; only the method type, the provider string and the
 * input_fields list can change later. Equality and hashing depend on the payment method type
 * alone.
 */
package via.rider.frontend.entity.payment;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PaymentMethodInfo implements Serializable {
    /**
     * Assigned only through setDynamicInputFields. No constructor sets it, so it is null until
     * that setter runs.
     */
    @JsonProperty("input_fields")
    private ArrayList<Map<String, String>> mDynamicInputFields;
    @JsonProperty("payment_method_type")
    private PaymentMethodType mPaymentMethodType;
    /**
     * Final fields are fixed at construction, and the matching getters expose them under the same
     * JSON names.
     */
    @JsonProperty("payment_method_name")
    private final String mName;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("purchase_link")
    private final String mPurchaseLink;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("purchase_link_text")
    private final String mPurchaseLinkText;
    @JsonProperty("supports_redeem")
    private final boolean mSupportRedeem;
    @JsonProperty("promo_code_field_placeholder")
    private final String mPromoCodeFieldPlaceholder;
    @JsonProperty("generic_payment_method")
    private final boolean mGenericPaymentMethod;
    @JsonProperty("is_generic_native_payment_method")
    private final boolean mGenericNativePaymentMethod;
    /**
     * Held as raw text. getPaymentProviderType maps it to the enum on every call, while
     * getPaymentProviderString returns it unchanged.
     */
    @JsonProperty("payment_provider")
    private String mPaymentProviderType;
    @JsonProperty("is_zip_code_required")
    private final boolean mIsZipRequired;
    /**
     * Kept separately from the payment method type and provider above. The ten-argument
     * constructor leaves both server values null.
     */
    @JsonProperty("server_payment_provider")
    private final String mServerPaymentProviderString;
    @JsonProperty("server_payment_method_type")
    private final PaymentMethodType mServerPaymentMethodType;
    /**
     * Typed field descriptions, held apart from the untyped input_fields maps.
     */
    @JsonProperty("dynamic_fields")
    private List<GenericInputField> mDynamicFields;
    @JsonProperty("small_icon_url")
    private final String mSmallIconUrl;
    @JsonProperty("large_icon_url")
    private final String mLargeIconUrl;
    /**
     * Named block_ticket_purchase in JSON by this annotation, since its getter carries none.
     */
    @JsonProperty("block_ticket_purchase")
    private final boolean blockTicketPurchase;

    /**
     * Shortest form. It passes false for is_generic_native_payment_method and null for the server
     * provider, server type, dynamic fields and both icon URLs.
     */
    public PaymentMethodInfo(@JsonProperty("payment_method_type") PaymentMethodType paymentMethodType,
                             @JsonProperty("payment_method_name") String name,
                             @JsonProperty("purchase_link") String purchaseLink,
                             @JsonProperty("purchase_link_text") String purchaseLinkText,
                             @JsonProperty("supports_redeem") boolean supportRedeem,
                             @JsonProperty("promo_code_field_placeholder") String promoCodeFieldPlaceholder,
                             @JsonProperty("generic_payment_method") boolean isGenericPaymentMethod,
                             @JsonProperty("payment_provider") String paymentProviderType,
                             @JsonProperty("is_zip_code_required") boolean isZipRequired,
                             @JsonProperty("block_ticket_purchase") boolean blockTicketPurchase) {
        this(paymentMethodType, name, purchaseLink, purchaseLinkText, supportRedeem, promoCodeFieldPlaceholder,
                isGenericPaymentMethod, false, paymentProviderType, isZipRequired, null, null, null, null, null, blockTicketPurchase);
    }


    /**
     * Same as the creator without the icon URLs, which are passed as null.
     */
    public PaymentMethodInfo(@JsonProperty("payment_method_type") PaymentMethodType paymentMethodType,
                             @JsonProperty("payment_method_name") String name,
                             @JsonProperty("purchase_link") String purchaseLink,
                             @JsonProperty("purchase_link_text") String purchaseLinkText,
                             @JsonProperty("supports_redeem") boolean supportRedeem,
                             @JsonProperty("promo_code_field_placeholder") String promoCodeFieldPlaceholder,
                             @JsonProperty("generic_payment_method") boolean isGenericPaymentMethod,
                             @JsonProperty("is_generic_native_payment_method") boolean isGenericNativePaymentMethod,
                             @JsonProperty("payment_provider") String paymentProviderType,
                             @JsonProperty("is_zip_code_required") boolean isZipRequired,
                             @JsonProperty("server_payment_provider") String serverPaymentProviderString,
                             @JsonProperty("server_payment_method_type") PaymentMethodType serverPaymentMethodType,
                             @JsonProperty("dynamic_fields") List<GenericInputField> dynamicFields,
                             @JsonProperty("block_ticket_purchase") boolean blockTicketPurchase) {
        this(paymentMethodType, name, purchaseLink, purchaseLinkText, supportRedeem, promoCodeFieldPlaceholder,
                isGenericPaymentMethod, isGenericNativePaymentMethod, paymentProviderType, isZipRequired,
                serverPaymentProviderString, serverPaymentMethodType, dynamicFields,
                null, null, blockTicketPurchase);
    }

    /**
     * Jackson builds instances here. Every known key except input_fields arrives as a parameter.
     * With default settings, missing keys become null, or false for the primitive flags.
     */
    @JsonCreator
    public PaymentMethodInfo(@JsonProperty("payment_method_type") PaymentMethodType paymentMethodType,
                             @JsonProperty("payment_method_name") String name,
                             @JsonProperty("purchase_link") String purchaseLink,
                             @JsonProperty("purchase_link_text") String purchaseLinkText,
                             @JsonProperty("supports_redeem") boolean supportRedeem,
                             @JsonProperty("promo_code_field_placeholder") String promoCodeFieldPlaceholder,
                             @JsonProperty("generic_payment_method") boolean isGenericPaymentMethod,
                             @JsonProperty("is_generic_native_payment_method") boolean isGenericNativePaymentMethod,
                             @JsonProperty("payment_provider") String paymentProviderType,
                             @JsonProperty("is_zip_code_required") boolean isZipRequired,
                             @JsonProperty("server_payment_provider") String serverPaymentProviderString,
                             @JsonProperty("server_payment_method_type") PaymentMethodType serverPaymentMethodType,
                             @JsonProperty("dynamic_fields") List<GenericInputField> dynamicFields,
                             @JsonProperty("small_icon_url") String smallIconUrl,
                             @JsonProperty("large_icon_url") String largeIconUrl,
                             @JsonProperty("block_ticket_purchase") boolean blockTicketPurchase) {
        mPaymentMethodType = paymentMethodType;
        mName = name;
        mPurchaseLink = purchaseLink;
        mPurchaseLinkText = purchaseLinkText;
        mSupportRedeem = supportRedeem;
        mPromoCodeFieldPlaceholder = promoCodeFieldPlaceholder;
        mGenericPaymentMethod = isGenericPaymentMethod;
        mGenericNativePaymentMethod = isGenericNativePaymentMethod;
        mPaymentProviderType = paymentProviderType;
        mIsZipRequired = isZipRequired;
        mServerPaymentProviderString = serverPaymentProviderString;
        mServerPaymentMethodType = serverPaymentMethodType;
        mDynamicFields = dynamicFields;
        mSmallIconUrl = smallIconUrl;
        mLargeIconUrl = largeIconUrl;
        this.blockTicketPurchase = blockTicketPurchase;
    }

    @JsonProperty("payment_method_type")
    public PaymentMethodType getPaymentMethodType() {
        return mPaymentMethodType;
    }

    /**
     * Changing the type also changes the results of equals and hashCode. Don't call this while the
     * object is held in a hash-based set or used as a map key.
     */
    @JsonProperty("payment_method_type")
    public void setPaymentMethodType(PaymentMethodType paymentMethodType) {
        mPaymentMethodType = paymentMethodType;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("purchase_link")
    public String getPurchaseLink() {
        return mPurchaseLink;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("purchase_link_text")
    public String getPurchaseLinkText() {
        return mPurchaseLinkText;
    }

    /**
     * Boxes the primitive flag, so the result is never null.
     */
    @JsonProperty("supports_redeem")
    public Boolean isSupportRedeem() {
        return mSupportRedeem;
    }

    @JsonProperty("payment_method_name")
    public String getName() {
        return mName;
    }

    @JsonProperty("promo_code_field_placeholder")
    public String getPromoCodeFieldPlaceholder() {
        return mPromoCodeFieldPlaceholder;
    }

    @JsonProperty("generic_payment_method")
    public Boolean isGenericPaymentMethod() {
        return mGenericPaymentMethod;
    }

    /**
     * Two infos are equal when their payment method types are equal; name, provider and all other
     * fields are ignored. For example, two CREDIT_CARD entries with different providers compare
     * equal, so a HashSet keeps only the first one added.
     */
    @Override
    @JsonIgnore
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PaymentMethodInfo)) {
            return false;
        }

        // Calls equals on this object's own type, so that type must be non-null when comparing.
        return mPaymentMethodType.equals(((PaymentMethodInfo) obj).getPaymentMethodType());
    }

    @Override
    public int hashCode() {
        // Uses only the type, matching equals. A null type hashes to 0.
        return mPaymentMethodType != null ? mPaymentMethodType.hashCode() : 0;
    }

    /**
     * Converts the stored string with an exact, case-sensitive match on provider names. It returns
     * null for an empty, unknown or differently cased value.
     */
    public PaymentProviderType getPaymentProviderType() {
        return PaymentProviderType.forValue(mPaymentProviderType);
    }

    @JsonProperty("payment_provider")
    public String getPaymentProviderString() {
        return mPaymentProviderType;
    }

    @JsonProperty("is_generic_native_payment_method")
    public Boolean isGenericNativePaymentMethod() {
        return mGenericNativePaymentMethod;
    }

    /**
     * Jackson-facing setter. A null or empty value is ignored, so the provider already stored is
     * kept.
     */
    @JsonProperty("payment_provider")
    public void setPaymentProviderType(String paymentProviderType) {
        if (paymentProviderType != null && !paymentProviderType.isEmpty()) {
            mPaymentProviderType = paymentProviderType;
        }
    }

    /**
     * Overwrites without the null-or-empty check, so it can clear the provider.
     */
    public void setPaymentProviderString(String paymentProviderType) {
        mPaymentProviderType = paymentProviderType;
    }

    @JsonProperty("is_zip_code_required")
    public boolean isZipRequired() {
        return mIsZipRequired;
    }

    @JsonProperty("server_payment_provider")
    public String getServerPaymentProviderType() {
        return mServerPaymentProviderString;
    }

    @JsonProperty("server_payment_method_type")
    public PaymentMethodType getServerPaymentMethodType() {
        return mServerPaymentMethodType;
    }

    @JsonProperty("dynamic_fields")
    public List<GenericInputField> getDynamicFields() {
        return mDynamicFields;
    }

    @JsonProperty("input_fields")
    public ArrayList<Map<String, String>> getDynamicInputFields() {
        return mDynamicInputFields;
    }

    @JsonProperty("input_fields")
    public void setDynamicInputFields(ArrayList<Map<String, String>> dynamicInputFields) {
        mDynamicInputFields = dynamicInputFields;
    }

    @JsonProperty("large_icon_url")
    public String getLargeIconUrl() {
        return mLargeIconUrl;
    }

    @JsonProperty("small_icon_url")
    public String getSmallIconUrl() {
        return mSmallIconUrl;
    }

    /**
     * Plain getter with no annotation of its own; the JSON name comes from the field.
     */
    public boolean isBlockTicketPurchase() {
        return blockTicketPurchase;
    }
}
