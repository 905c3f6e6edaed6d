/*
 * Collects, through chained setters, what the web verification screen needs for a payment step and
 * packs it into an intent for WebVerificationActivity. Each setter only stores its value and
 * returns the builder, so calls may come in any order, and build reads the fields without clearing
 * them. The response is passed whole and also split into the URL, title, success redirect and
 * JavaScript domains that the base web view screen reads. Persona id and rider info are added only
 * when set; every other value is always put, with its default when unset.
 */
package via.rider.builders;

import android.app.Activity;
import android.content.Intent;

import via.rider.activities.BaseWebViewActivity;
import via.rider.activities.WebVerificationActivity;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.frontend.entity.payment.BillingType;
import via.rider.frontend.entity.rider.RiderInfo;
import via.rider.frontend.response.WebVerificationResponse;

/**
 * Builds the intent of the web payment page: the verification response with its URL, the persona
 * it pays for, the screen it was opened from and whether billing may be skipped.
 */
public class PaymentActivityBuilder {
    /**
     * Context of the intent; it must be set before build, as the intent takes its package from it.
     */
    private Activity activity;
    private WebVerificationResponse webVerificationResponse;
    private Long personaId;
    private AccessFromScreenEnum accessFromScreen;
    /**
     * Stays REQUIRED unless setBillingType is called; it is independent of skipBilling.
     */
    private BillingType billingType = BillingType.REQUIRED;
    private boolean skipBilling;
    private RiderInfo riderInfo;
    private boolean fromSignup;

    public PaymentActivityBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PaymentActivityBuilder setWebVerificationResponse(WebVerificationResponse webVerificationResponse) {
        this.webVerificationResponse = webVerificationResponse;
        return this;
    }

    public PaymentActivityBuilder setPersonaId(Long personaId) {
        this.personaId = personaId;
        return this;
    }

    public PaymentActivityBuilder setAccessFromScreen(AccessFromScreenEnum accessFromScreen) {
        this.accessFromScreen = accessFromScreen;
        return this;
    }

    public PaymentActivityBuilder setBillingType(BillingType billingType) {
        this.billingType = billingType;
        return this;
    }

    public PaymentActivityBuilder setSkipBilling(boolean skipBilling) {
        this.skipBilling = skipBilling;
        return this;
    }

    public PaymentActivityBuilder setRiderInfo(RiderInfo riderInfo) {
        this.riderInfo = riderInfo;
        return this;
    }

    public PaymentActivityBuilder setFromSignup(boolean fromSignup) {
        this.fromSignup = fromSignup;
        return this;
    }

    /**
     * Requires the verification response to be set, since its getters are called without a null
     * check.
     */
    public Intent build() {
        Intent intent = new Intent(activity, WebVerificationActivity.class);
        intent.putExtra("via.rider.activities.WebVerificationActivity.EXTRA_WEB_VERIFICATION_RESPONSE", webVerificationResponse);
        // The page to load, its title and the redirect that ends it, as the other web verification pages get them.
        intent.putExtra(BaseWebViewActivity.EXTRA_URL_TO_LOAD, webVerificationResponse.getUrl());
        intent.putExtra(BaseWebViewActivity.EXTRA_ACTIVITY_TITLE, webVerificationResponse.getTitle());
        intent.putExtra(BaseWebViewActivity.EXTRA_REDIRECT_URL, webVerificationResponse.getSuccessRedirectUrl());
        intent.putStringArrayListExtra(BaseWebViewActivity.EXTRA_JAVASCRIPT_ALLOWED_DOMAINS, webVerificationResponse.getJavaScriptAllowedDomains());
        // The boxed id is added only when set, and then as a primitive long, so a missing id
        // leaves no extra rather than a zero.
        if (personaId != null) {
            intent.putExtra("via.rider.activities.WebVerificationActivity.EXTRA_PERSONA_ID", personaId.longValue());
        }
        intent.putExtra("via.rider.activities.WebVerificationActivity.EXTRA_ACCESS_FROM_SCREEN", accessFromScreen);
        intent.putExtra("via.rider.activities.WebVerificationActivity.EXTRA_BILLING_TYPE", billingType);
        intent.putExtra("via.rider.activities.WebVerificationActivity.EXTRA_SKIP_BILLING", skipBilling);
        // Rider info goes under the verification code screen's key, and only when set.
        if (riderInfo != null) {
            intent.putExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_RIDER_INFO_FOR_INIT", riderInfo);
        }
        intent.putExtra("via.rider.activities.WebVerificationActivity.EXTRA_FROM_SIGNUP", fromSignup);
        return intent;
    }
}
