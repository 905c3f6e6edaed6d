/*
 * Creates a BraintreePaymentClient from a context and ClientTokenProvider through the shared
 * MapModule.INSTANCE rather than a module argument.
 */
package via.rider.features.payments.di;

import android.content.Context;

import com.braintreepayments.api.ClientTokenProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.BraintreePaymentClient;

public abstract class BraintreeFallbackPaymentClientFactory implements Factory<BraintreePaymentClient> {
    /**
     * The token provider comes from ClientTokenProviderFactory; a null client throws
     * NullPointerException via checkNotNullFromProvides.
     */
    public static BraintreePaymentClient provideBraintreeFallbackPaymentClient(Context context, ClientTokenProvider clientTokenProvider) {
        return Preconditions.checkNotNullFromProvides(MapModule.INSTANCE.createBraintreeClient(context, clientTokenProvider));
    }
}
