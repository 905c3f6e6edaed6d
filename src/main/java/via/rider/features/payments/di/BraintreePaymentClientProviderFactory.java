/*
 * Creates a BraintreePaymentClient by calling createBraintreePaymentClient on the PaymentsModule
 * instance passed in, together with a context and ClientTokenProvider.
 */
package via.rider.features.payments.di;

import android.content.Context;

import com.braintreepayments.api.ClientTokenProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.BraintreePaymentClient;

public abstract class BraintreePaymentClientProviderFactory implements Factory<BraintreePaymentClient> {
    /**
     * Unlike the other Braintree factories, this one takes the module as a parameter instead of
     * using a shared INSTANCE; a null client throws NullPointerException.
     */
    public static BraintreePaymentClient provideBraintreePaymentClientProvider(PaymentsModule instance, Context context, ClientTokenProvider clientTokenProvider) {
        return Preconditions.checkNotNullFromProvides(instance.createBraintreePaymentClient(context, clientTokenProvider));
    }
}
