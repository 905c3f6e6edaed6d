/*
 * Intent that is filled at construction with everything the web verification screen reads. That
 * covers the page URL, title, view type and success redirect URL from the server response, the
 * enclosing activity's phone details, and analytics labels. The caller only chooses the target
 * class and starts it.
 */
package via.rider.activities;

import android.content.Context;
import android.content.Intent;

import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.response.WebVerificationResponse;

/**
 * Custom intents with additional fields used by web based payment verification flow
 */
class EditPaymentMethodsActivityClosure4 extends Intent
{
    final           EditPaymentMethodsActivity enclosingActivity;
    final           WebVerificationResponse    response;
    final           PaymentMethodType          type;

    /**
     * @param response the response from the server
     * @param type     the payment method type
     */
    EditPaymentMethodsActivityClosure4(EditPaymentMethodsActivity enclosingActivity,
        Context primaryContext, Class<?> activity,
        WebVerificationResponse response, PaymentMethodType type)
    {
        super(primaryContext, activity);
        this.enclosingActivity = enclosingActivity;
        this.response = response;
        this.type = type;

        // Each key is a full string literal and must equal the key the receiving screen reads.
        putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", response.getUrl());
        putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", response.getTitle());
        putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_WEBVIEW_TYPE", response.getWebViewType());
        putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_REDIRECT_URL", response.getSuccessRedirectUrl());
        putExtra("via.rider.activities.WebVerificationActivity.EXTRA_PHONE_DETAILS",
            EditPaymentMethodsActivity.phoneDetailsOf(enclosingActivity));
        // Always true here, asking the verification screen to broadcast its outcome.
        putExtra("via.rider.activities.WebVerificationActivity.EXTRA_BROADCAST_RESULTS", true);
        putStringArrayListExtra("via.rider.activities.BaseWebViewActivity.EXTRA_JAVASCRIPT_ALLOWED_DOMAINS",
            response.getJavaScriptAllowedDomains());
        // Analytics labels: the fixed screen source add_pm and the payment method type's server
        // name, so type must not be null.
        putExtra("via.rider.activities.WebVerificationActivity.EXTRA_MPARTICLE_SCREEN_SOURCE", "add_pm");
        putExtra("via.rider.activities.WebVerificationActivity.EXTRA_MPARTICLE_PM_TYPE", type.getServerName());
    }
}
