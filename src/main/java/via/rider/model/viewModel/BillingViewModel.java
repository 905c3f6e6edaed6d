/*
 * Handles the two outcomes of adding or editing a payment card. Both paths first log an
 * AddPaymentCardEvent, reading each card field through ObjectUtils.resolveOrElse with a fallback
 * value. On error, it hides the progress view and logs the error. It then either logs the rider
 * out on an AuthError or shows an error dialog. On success, it returns the card to the calling
 * screen through a result intent and finishes the activity.
 */
package via.rider.model.viewModel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import via.rider.activities.AuthErrorHandler;
import via.rider.activities.ViaRiderBaseActivity;
import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.billing.AddPaymentCardEvent;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.payment.PaymentMethodForInit;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.response.AddEditCreditCardResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ObjectUtils;

public class BillingViewModel extends ViewModel {
    /**
     * Fallbacks for card fields are false for commuter benefit and for zip presence, and the
     * literal string "null" for the zip itself.
     */
    public void onBillingError(@NonNull ViaRiderBaseActivity activity, APIError error,
                               PaymentMethodForInit paymentMethod, PaymentMethodInfo selectedPaymentMethod,
                               View progressView, String billingInfoType, AccessFromScreenEnum accessFromScreen) {
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new AddPaymentCardEvent(
                false,
                ObjectUtils.resolveOrElse(() -> paymentMethod.getCreditCardDetails()
                        .getViewableCardDetails().isCommuterBenefit(), Boolean.FALSE),
                "Success",
                "onError",
                "server",
                error.getFrontendError(),
                PaymentMethodType.VOUCHER
                        .equals(ObjectUtils.resolveOrElse(() -> paymentMethod.getPaymentMethod(), null)) ?
                        ObjectUtils.resolveOrElse(() -> paymentMethod.getVoucherCode(), "") :
                        "",
                "Billing",
                accessFromScreen,
                billingInfoType,
                true,
                ObjectUtils.resolveOrElse(() -> !TextUtils.isEmpty(paymentMethod.getCreditCardDetails()
                        .getViewableCardDetails().getBillingZip()), Boolean.FALSE),
                ObjectUtils.resolveOrElse(() ->
                        paymentMethod.getCreditCardDetails()
                                .getViewableCardDetails().getBillingZip(), "null")));
        // Hidden before the branch so the spinner clears whether the rider is logged out or shown
        // a dialog.
        progressView.setVisibility(View.GONE);
        ViaLogger logger = ViaLogger.getLogger(activity.getClass());
        logger.warning(activity.getClass().getSimpleName(), error);
        // An AuthError stops here after logout, so no error dialog is shown on top of it.
        if (error instanceof AuthError) {
            AuthErrorHandler.logoutOnAuthError(activity, (AuthError) error);
            return;
        }

        activity.showErrorDialog(error, null);
    }

    /**
     * Logs the outcome, then hands the card back to the caller. The extras use
     * EditPaymentMethodsActivity key names, so the receiving screen must read those exact strings.
     */
    public void onBillingSuccess(@NonNull ViaRiderBaseActivity activity, AddEditCreditCardResponse response, boolean isEdit,
                                 PaymentMethodDetails originCard, String billingInfoType,
                                 boolean isPopUpShown, AccessFromScreenEnum accessFromScreen) {
        AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(new AddPaymentCardEvent(
                false,
                ObjectUtils.resolveOrElse(() ->
                        response.getCreditCard().isCommuterBenefit(), Boolean.FALSE),
                "Success",
                "onSuccess",
                "",
                "",
                ObjectUtils.resolveOrElse(() -> response.getCreditCard().getLastFourDigits(),
                        ""),
                "Billing",
                accessFromScreen,
                billingInfoType,
                isPopUpShown,
                ObjectUtils.resolveOrElse(() -> !TextUtils.isEmpty(response.getCreditCard().getBillingZip()), Boolean.FALSE),
                ObjectUtils.resolveOrElse(() -> response.getCreditCard().getBillingZip(), "null")));
        Intent intent = new Intent();
        // A null response or origin card is left out of the intent, while the edit flag is always
        // added. A reader of this result must therefore handle missing card extras.
        if (response != null) {
            intent.putExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_CARD", response);
        }
        if (originCard != null) {
            intent.putExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_ORIGIN_CARD", originCard);
        }
        intent.putExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_IS_EDIT", isEdit);
        // The result is set before finish so that it reaches the calling activity.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
