/*
 * Gets the AdyenPaymentClient from PaymentsModule.createAdyenPaymentClient, which takes no inputs;
 * a null client throws NullPointerException.
 */
package via.rider.features.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.AdyenPaymentClient;

public abstract class AdyenPaymentClientFactory implements Factory<AdyenPaymentClient> {
    public static AdyenPaymentClient provideAdyenPaymentClient(PaymentsModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.createAdyenPaymentClient());
    }
}
