/*
 * Gets the GenericWalletPaymentClient from PaymentsModule.createGenericWalletPaymentClient, which
 * takes no inputs, and throws NullPointerException if it is null.
 */
package via.rider.features.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.GenericWalletPaymentClient;

public abstract class GenericWalletPaymentClientFactory implements Factory<GenericWalletPaymentClient> {
    public static GenericWalletPaymentClient provideGenericWalletPaymentClient(PaymentsModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.createGenericWalletPaymentClient());
    }
}
