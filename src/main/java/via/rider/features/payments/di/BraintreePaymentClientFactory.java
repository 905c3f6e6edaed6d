/*
 * Creates a BraintreePaymentClient from a context and ClientTokenProvider through the shared
 * AddPaymentModule.INSTANCE, with no module parameter.
 */
package via.rider.features.payments.di;

import android.content.Context;

import com.braintreepayments.api.ClientTokenProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.BraintreePaymentClient;

public abstract class BraintreePaymentClientFactory implements Factory<BraintreePaymentClient> {
    /**
     * The token provider comes from ClientTokenProviderFactory; a null client throws
     * NullPointerException via checkNotNullFromProvides.
     */
    public static BraintreePaymentClient provideBraintreePaymentClient(Context context, ClientTokenProvider clientTokenProvider) {
        return Preconditions.checkNotNullFromProvides(AddPaymentModule.INSTANCE.createBraintreeClient(context, clientTokenProvider));
    }
}
