/*
 * Creates a BraintreePaymentClient from a context and ClientTokenProvider through the shared
 * AddOnSignupModule.INSTANCE, without a module parameter.
 */
package via.rider.features.payments.di;

import android.content.Context;

import com.braintreepayments.api.ClientTokenProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.BraintreePaymentClient;

public abstract class BraintreeSandboxPaymentClientFactory implements Factory<BraintreePaymentClient> {
    /**
     * The token provider comes from ClientTokenProviderFactory; a null client makes
     * checkNotNullFromProvides throw NullPointerException.
     */
    public static BraintreePaymentClient provideBraintreeSandboxPaymentClient(Context context, ClientTokenProvider clientTokenProvider) {
        return Preconditions.checkNotNullFromProvides(AddOnSignupModule.INSTANCE.createBraintreeClient(context, clientTokenProvider));
    }
}
