/*
 * Builds the StripeV2PaymentClient by handing an Android Context to
 * PaymentsModule.createStripePaymentClient, and throws NullPointerException through
 * checkNotNullFromProvides if it returns null.
 */
package via.rider.features.payments.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.StripeV2PaymentClient;

public abstract class StripeV2PaymentClientFactory implements Factory<StripeV2PaymentClient> {
    public static StripeV2PaymentClient provideStripeV2PaymentClient(PaymentsModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.createStripePaymentClient(context));
    }
}
