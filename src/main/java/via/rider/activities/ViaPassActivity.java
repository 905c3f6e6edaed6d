package via.rider.activities;

import android.content.Context;
import android.content.Intent;

import via.rider.features.payments.providers.PaymentClientRegistry;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;
import via.rider.features.support.SupportEmailSender;

/**
 * The pass (subscription) screen.
 */
public class ViaPassActivity extends ViaPassActivityBase {

    ConfirmPaymentUseCase confirmPaymentUseCase;
    SupportEmailSender supportEmailSender;
    PaymentClientRegistry paymentProvider;

    public static Intent createIntent(Context context) {
        return new Intent(context, ViaPassActivity.class);
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }
}
