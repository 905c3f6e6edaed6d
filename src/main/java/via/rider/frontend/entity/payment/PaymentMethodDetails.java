/*
 * Holds one payment method sent by the server. Jackson builds it through the creator constructor
 * and writes it back with the same keys, which are declared on both the fields and the getters.
 * Flags such as can_remove_payment_method, skip_authorization_on_booking and block_ticket_purchase
 * are read only through getters and keep their constructed values, because the class has no
 * setters. Object-valued properties can be null, and the getters marked @Nullable show which ones
 * callers must check.
 */
package via.rider.frontend.entity.payment;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.creditcard.ViewableCardDetails;

/**
 * Model which represents all the details of a single payment method.
 * This class can represent a credit card or any other type of payment given by PaymentMethodType.
 */

public class PaymentMethodDetails implements Serializable {

    /**
     * Bound both here and on getPaymentMethod, whose name differs from the key; Jackson links the
     * two through the shared payment_method_type name.
     */
    @JsonProperty("payment_method_type")
    private PaymentMethodType mPaymentMethodType;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("credit_card_details")
    private ViewableCardDetails mViewableCardDetails;

    /**
     * A primitive boolean is never null, so NON_NULL never drops is_default from output, and an
     * absent key deserializes as false.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("is_default")
    private boolean mIsDefault;

    /**
     * A boxed Long lets the id be absent, so null stays null instead of becoming 0, and NON_NULL
     * omits it when writing.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("id")
    private Long mId;

    /**
     * Because of NON_NULL, a method without a name keeps null here and is written without
     * payment_method_name.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("payment_method_name")
    private final String mName;

    /**
     * Has no NON_NULL, so a null email is still written out as payment_method_email with a null
     * value under Jackson's defaults.
     */
    @JsonProperty("payment_method_email")
    private String mEmail;

    @JsonProperty("generic_payment_method")
    private boolean mGenericPaymentMethod;

    @JsonProperty("is_generic_native_payment_method")
    private boolean mGenericNativePaymentMethod;

    @JsonProperty("supports_redeem")
    private boolean mSupportsRedeem;

    /**
     * This typed provider value is kept beside the raw server_payment_provider string. The two are
     * read from separate keys, and nothing here checks that they agree.
     */
    @JsonProperty("payment_provider")
    private final PaymentProviderType mPaymentProviderType;

    @JsonProperty("can_remove_payment_method")
    private final boolean mRemovePaymentMethod;

    @JsonProperty("should_open_webview_before_transaction")
    private final boolean mTransactionWebViewAuth;

    @JsonProperty("skip_authorization_on_booking")
    private final boolean mSkipAuthorizationOnBooking;

    @JsonProperty("small_icon_url")
    private final String mSmallIconUrl;

    @JsonProperty("large_icon_url")
    private final String mLargeIconUrl;

    @JsonProperty("create_payment_session_before_charge")
    private final boolean mCreatePaymentSessionBeforeCharge;

    @JsonProperty("server_payment_provider")
    private final String mServerPaymentProviderString;

    @JsonProperty("block_ticket_purchase")
    private final boolean blockTicketPurchase;

    /**
     * Jackson matches arguments by key, but Java callers go by position over all eighteen
     * parameters, nine of them booleans. The order here differs from the field order:
     * server_payment_provider comes before the transaction, authorization and remove flags. Those
     * three adjacent booleans would still compile if swapped.
     */
    @JsonCreator
    public PaymentMethodDetails(@JsonProperty("payment_method_type") PaymentMethodType paymentMethodType,
                                @JsonProperty("credit_card_details") ViewableCardDetails viewableCardDetails,
                                @JsonProperty("is_default") boolean isDefault,
                                @JsonProperty("id") Long id,
                                @JsonProperty("payment_method_name") String name,
                                @JsonProperty("payment_method_email") String email,
                                @JsonProperty("generic_payment_method") boolean isGenericPaymentMethod,
                                @JsonProperty("is_generic_native_payment_method") boolean isGenericNativePaymentMethod,
                                @JsonProperty("supports_redeem") boolean supportsRedeem,
                                @JsonProperty("payment_provider") PaymentProviderType paymentProviderType,
                                @JsonProperty("server_payment_provider") String serverPaymentProviderString,
                                @JsonProperty("should_open_webview_before_transaction") boolean transactionWebViewAuth,
                                @JsonProperty("skip_authorization_on_booking") boolean skipAuthorizationOnBooking,
                                @JsonProperty("can_remove_payment_method") boolean removePaymentMethod,
                                @JsonProperty("small_icon_url") String smallIconUrl,
                                @JsonProperty("large_icon_url") String largeIconUrl,
                                @JsonProperty("create_payment_session_before_charge") boolean createPaymentSessionBeforeCharge,
                                @JsonProperty("block_ticket_purchase") boolean blockTicketPurchase) {
        this.mPaymentMethodType = paymentMethodType;
        this.mViewableCardDetails = viewableCardDetails;
        this.mIsDefault = isDefault;
        this.mId = id;
        this.mName = name;
        this.mEmail = email;
        this.mGenericPaymentMethod = isGenericPaymentMethod;
        this.mGenericNativePaymentMethod = isGenericNativePaymentMethod;
        this.mSupportsRedeem = supportsRedeem;
        this.mPaymentProviderType = paymentProviderType;
        this.mRemovePaymentMethod = removePaymentMethod;
        this.mTransactionWebViewAuth = transactionWebViewAuth;
        this.mSkipAuthorizationOnBooking = skipAuthorizationOnBooking;
        this.mSmallIconUrl = smallIconUrl;
        this.mLargeIconUrl = largeIconUrl;
        this.mCreatePaymentSessionBeforeCharge = createPaymentSessionBeforeCharge;
        this.mServerPaymentProviderString = serverPaymentProviderString;
        this.blockTicketPurchase = blockTicketPurchase;
    }

    @JsonProperty("can_remove_payment_method")
    public boolean canRemovePaymentMethod() {
        return mRemovePaymentMethod;
    }

    @JsonProperty("payment_method_email")
    @Nullable
    public String getEmail() {
        return mEmail;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("id")
    public Long getId() {
        return mId;
    }

    @JsonProperty("large_icon_url")
    @Nullable
    public String getLargeIconUrl() {
        return mLargeIconUrl;
    }

    @JsonProperty("payment_method_name")
    public String getName() {
        return mName;
    }

    @JsonProperty("payment_method_type")
    public PaymentMethodType getPaymentMethod() {
        return mPaymentMethodType;
    }

    @Nullable
    @JsonProperty("payment_provider")
    public PaymentProviderType getPaymentProviderType() {
        return mPaymentProviderType;
    }

    /**
     * Returns the raw server_payment_provider string, not a PaymentProviderType, so compare it as
     * text.
     */
    @JsonProperty("server_payment_provider")
    public String getServerPaymentProviderType() {
        return mServerPaymentProviderString;
    }

    @JsonProperty("small_icon_url")
    @Nullable
    public String getSmallIconUrl() {
        return mSmallIconUrl;
    }

    /**
     * Null when credit_card_details is absent, and NON_NULL then leaves the key out of the output.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("credit_card_details")
    @Nullable
    public ViewableCardDetails getViewableCardDetails() {
        return mViewableCardDetails;
    }

    @JsonProperty("block_ticket_purchase")
    public boolean isBlockTicketPurchase() {
        return blockTicketPurchase;
    }

    @JsonProperty("create_payment_session_before_charge")
    public boolean isCreatePaymentSessionBeforeCharge() { return mCreatePaymentSessionBeforeCharge; }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("is_default")
    public boolean isDefault() {
        return mIsDefault;
    }

    @JsonProperty("is_generic_native_payment_method")
    public boolean isGenericNativePaymentMethod() {
        return mGenericNativePaymentMethod;
    }

    @JsonProperty("generic_payment_method")
    public boolean isGenericPaymentMethod() {
        return mGenericPaymentMethod;
    }

    @JsonProperty("skip_authorization_on_booking")
    public boolean isSkipAuthorizationOnBooking() {
        return mSkipAuthorizationOnBooking;
    }

    @JsonProperty("supports_redeem")
    public boolean isSupportsRedeem() {
        return mSupportsRedeem;
    }

    /**
     * Reads should_open_webview_before_transaction. The getter and field names differ from the
     * key, so the annotation is what ties them together.
     */
    @JsonProperty("should_open_webview_before_transaction")
    public boolean isTransactionWebViewAuth() { return mTransactionWebViewAuth; }
}
