/*
 * Parses the server's check of a new account: texts shown above and below the card form, a public
 * key, whether the phone must be verified, the billing type and an optional web verification
 * state. Jackson fills every final field through the annotated constructor, matching JSON keys by
 * name. The annotated getters write the same keys back.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.payment.BillingType;
import via.rider.infra.frontend.entity.InfraWebVerificationState;
import via.rider.infra.frontend.response.BaseResponse;

public class CheckNewAccountValidResponse extends BaseResponse implements Serializable {

    private final String aboveCreditCardText;
    private final String belowCreditCardText;
    private final String braintreePublicKey;
    /**
     * A primitive boolean, so a reply without "should_verify_phone" yields false by Jackson's
     * default rather than null.
     */
    private final boolean mShouldVerifyPhone;

    private final BillingType mBillingType;

    /**
     * NON_NULL applies when serializing: if the state is null, the "webview_state" key is left out
     * of the output instead of being written as null. The getter carries the same settings, so the
     * field and its accessor agree.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("webview_state")
    private final InfraWebVerificationState mWebViewState;

    @JsonCreator
    public CheckNewAccountValidResponse(@JsonProperty("uuid") final String uuid,
                                        @JsonProperty("above_cc_text") final String aboveCreditCardText,
                                        @JsonProperty("below_cc_text") final String belowCreditCardText,
                                        @JsonProperty("bt_public_key") final String braintreePublicKey,
                                        @JsonProperty("should_verify_phone") final boolean shouldVerifyPhone,
                                        @JsonProperty("billing_type") final BillingType billingType,
                                        @JsonProperty("webview_state") final InfraWebVerificationState webViewState) {
        super(uuid);

        this.aboveCreditCardText = aboveCreditCardText;
        this.belowCreditCardText = belowCreditCardText;
        this.braintreePublicKey = braintreePublicKey;
        mShouldVerifyPhone = shouldVerifyPhone;
        mBillingType = billingType;
        mWebViewState = webViewState;
    }

    @JsonProperty("above_cc_text")
    public String getAboveCreditCardText() {
        return aboveCreditCardText;
    }

    @JsonProperty("below_cc_text")
    public String getBelowCreditCardText() {
        return belowCreditCardText;
    }

    @JsonProperty("billing_type")
    public BillingType getBillingType() {
        return mBillingType;
    }

    @JsonProperty("bt_public_key")
    public String getBraintreePublicKey() {
        return braintreePublicKey;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("webview_state")
    public InfraWebVerificationState getWebViewState() {
        return mWebViewState;
    }

    @JsonProperty("should_verify_phone")
    public boolean isShouldVerifyPhone() {
        return mShouldVerifyPhone;
    }


}
