/*
 * An Intent aimed at the given activity class that carries a URL to load and a screen title, and
 * keeps the creating activity, the URL and the voucher view in fields.
 */
package via.rider.features.signup;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import via.rider.components.payment.VoucherInputView;
import via.rider.infra.R;

class AddPaymentMethodOnSignupActivityClosure6 extends Intent {
    final String url;
    final VoucherInputView voucherInputView;
    final AddPaymentMethodOnSignupActivity activity;

    AddPaymentMethodOnSignupActivityClosure6(AddPaymentMethodOnSignupActivity activity, Context packageContext, Class<?> clazz, String urlToLoad, VoucherInputView voucherInputView) {
        super(packageContext, clazz);

        this.activity = activity;
        this.url = urlToLoad;
        this.voucherInputView = voucherInputView;

        putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", urlToLoad);
        boolean isPaymentMethodInfoNull = voucherInputView.getPaymentMethodInfo() == null;
        // The title falls back to the app name when there is no payment method info or its
        // purchase link text is null or empty, for example text "Buy" gives the title "Buy"; the
        // null check comes first, so the || short-circuit keeps getPurchaseLinkText from being
        // called on null.
        putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", isPaymentMethodInfoNull || TextUtils.isEmpty(voucherInputView.getPaymentMethodInfo().getPurchaseLinkText()) ? activity.getString(R.string.app_name) : voucherInputView.getPaymentMethodInfo().getPurchaseLinkText());
    }

}
