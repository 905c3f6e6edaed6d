package via.rider.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import via.rider.components.payment.VoucherInputView;
import via.rider.infra.R;

/**
 * Intent that opens the purchase link of a payment method in a web view.
 */
class EditPaymentMethodsActivityClosure5 extends Intent
{
    /**
     * The fields mirror the constructor arguments, and only the extras below reach the web view.
     */
    final           EditPaymentMethodsActivity enclosingActivity;
    final           String                     url;
    final           VoucherInputView           voucherInput;

    /**
     * @param primaryContext The primary context is the context used to build the intent.
     */
    EditPaymentMethodsActivityClosure5(EditPaymentMethodsActivity enclosingActivity,
        Context primaryContext, Class<?> activity, String url,
        VoucherInputView voucherInput)
    {
        super(primaryContext, activity);
        this.enclosingActivity = enclosingActivity;
        this.url = url;
        this.voucherInput = voucherInput;

        putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", url);
        // The purchase link text is used as the title when present and non-empty. Otherwise the
        // title falls back to the app name.
        putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", voucherInput.getPaymentMethodInfo() != null && !TextUtils.isEmpty(
                voucherInput.getPaymentMethodInfo().getPurchaseLinkText()) ? voucherInput.getPaymentMethodInfo()
                .getPurchaseLinkText() : enclosingActivity.getString(R.string.app_name));
    }
}
