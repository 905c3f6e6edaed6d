/*
 * Creates a BraintreePaymentClient from a context and ClientTokenProvider through the shared
 * RideCreditModule.INSTANCE, without a module parameter.
 */
package via.rider.features.payments.di;

import android.content.Context;

import com.braintreepayments.api.ClientTokenProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.BraintreePaymentClient;

public abstract class BraintreeProductionPaymentClientFactory implements Factory<BraintreePaymentClient> {
    /**
     * The token provider comes from ClientTokenProviderFactory; a null client makes
     * checkNotNullFromProvides throw NullPointerException.
     */
    public static BraintreePaymentClient provideBraintreeProductionPaymentClient(Context context, ClientTokenProvider clientTokenProvider) {
        return Preconditions.checkNotNullFromProvides(RideCreditModule.INSTANCE.createBraintreeClient(context, clientTokenProvider));
    }
}
