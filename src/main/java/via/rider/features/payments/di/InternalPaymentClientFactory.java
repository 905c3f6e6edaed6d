/*
 * Gets the ViaPaymentClient from PaymentsModule.createViaPaymentClient, which needs no inputs, and
 * rejects null with NullPointerException.
 */
package via.rider.features.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.ViaPaymentClient;

public abstract class InternalPaymentClientFactory implements Factory<ViaPaymentClient> {
    public static ViaPaymentClient provideInternalPaymentClient(PaymentsModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.createViaPaymentClient());
    }
}
