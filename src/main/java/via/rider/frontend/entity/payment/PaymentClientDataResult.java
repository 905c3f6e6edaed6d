/*
 * Bundles tokens, keys, session, amount and a pending action into one snapshot. Each constructor
 * parameter is named by a JSON key, and each getter exposes the same key for serialization. With
 * no setters, a value changes only by building a new instance. Most values are plain strings
 * passed through unparsed, and one is a raw JSON tree, so interpreting them is left to the
 * callers.
 */
package via.rider.frontend.entity.payment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/**
 * Client data received from the backend for payment providers.
 */

public class PaymentClientDataResult implements Serializable {

    private String mClientEncryptionKey;
    private String mClientToken;
    private String mPaymentSession;
    private String mTerminalNumber;
    private String mCurrencyName;
    private String mApiUrl;
    private String mProviderLocale;
    /**
     * The amount stays a String exactly as received. No numeric parsing or currency handling
     * happens here, so formatting and arithmetic are up to the caller.
     */
    private String mAmount;
    private String mNonce;
    /**
     * Kept as an untyped JsonNode tree so that any structure under payment_action survives
     * deserialization; callers must navigate its fields themselves.
     */
    private JsonNode mPaymentAction;
    /**
     * This is a primitive, so an absent should_skip_3ds key reads as false under Jackson's
     * defaults.
     */
    private boolean mShouldSkip3ds;
    private String mPaymentType;
    private WebViewState mWebViewState;
    private String mClientSecret;
    private String mSetupIntentId;

    /**
     * All fifteen values are passed by position, so Java callers must follow this exact order.
     * Adjacent String parameters such as clientEncryptionKey and clientToken would still compile
     * if swapped.
     */
    public PaymentClientDataResult(@JsonProperty("client_enc_key") String clientEncryptionKey,
                                   @JsonProperty("client_token") String clientToken,
                                   @JsonProperty("payment_session") String paymentSession,
                                   @JsonProperty("terminal_number") String terminalNumber,
                                   @JsonProperty("currency_name") String currencyName,
                                   @JsonProperty("api_url") String apiUrl,
                                   @JsonProperty("provider_locale") String providerLocale,
                                   @JsonProperty("amount") String amount,
                                   @JsonProperty("nonce") String nonce,
                                   @JsonProperty("payment_action") JsonNode paymentAction,
                                   @JsonProperty("should_skip_3ds") boolean shouldSkip3ds,
                                   @JsonProperty("payment_type") String paymentType,
                                   @JsonProperty("webview_state") WebViewState webViewState,
                                   @JsonProperty("client_secret") String clientSecret,
                                   @JsonProperty("setup_intent_id") String setupIntentId) {
        this.mClientEncryptionKey = clientEncryptionKey;
        this.mClientToken = clientToken;
        this.mPaymentSession = paymentSession;
        this.mTerminalNumber = terminalNumber;
        this.mCurrencyName = currencyName;
        this.mApiUrl = apiUrl;
        this.mProviderLocale = providerLocale;
        this.mAmount = amount;
        this.mNonce = nonce;
        this.mPaymentAction = paymentAction;
        this.mShouldSkip3ds = shouldSkip3ds;
        this.mPaymentType = paymentType;
        this.mWebViewState = webViewState;
        this.mClientSecret = clientSecret;
        this.mSetupIntentId = setupIntentId;
    }

    @JsonProperty("amount")
    public String getAmount() {
        return mAmount;
    }

    @JsonProperty("api_url")
    public String getApiUrl() {
        return mApiUrl;
    }

    @JsonProperty("client_enc_key")
    public String getClientEncryptionKey() {
        return mClientEncryptionKey;
    }

    @JsonProperty("client_secret")
    public String getClientSecret() {
        return mClientSecret;
    }

    @JsonProperty("client_token")
    public String getClientToken() {
        return mClientToken;
    }

    @JsonProperty("currency_name")
    public String getCurrencyName() {
        return mCurrencyName;
    }

    @JsonProperty("nonce")
    public String getNonce() {
        return mNonce;
    }

    @JsonProperty("payment_action")
    public JsonNode getPaymentAction() {
        return mPaymentAction;
    }

    @JsonProperty("payment_session")
    public String getPaymentSession() {
        return mPaymentSession;
    }

    @JsonProperty("payment_type")
    public String getPaymentType() {
        return mPaymentType;
    }

    @JsonProperty("provider_locale")
    public String getProviderLocale() {
        return mProviderLocale;
    }

    @JsonProperty("setup_intent_id")
    public String getSetupIntentId() {
        return mSetupIntentId;
    }

    @JsonProperty("terminal_number")
    public String getTerminalNumber() {
        return mTerminalNumber;
    }

    @JsonProperty("webview_state")
    public WebViewState getWebViewState() {
        return mWebViewState;
    }

    /**
     * The name has no get or is prefix, so the explicit should_skip_3ds annotation is what makes
     * Jackson treat this method as a property.
     */
    @JsonProperty("should_skip_3ds")
    public boolean shouldSkip3ds() {
        return mShouldSkip3ds;
    }
}
