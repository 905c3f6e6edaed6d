/*
 * Gets the CreditGuardPaymentClient from PaymentsModule.createCreditGuardPaymentClient, which
 * takes no inputs, and throws NullPointerException on null.
 */
package via.rider.features.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.CreditGuardPaymentClient;

public abstract class CreditGuardPaymentClientFactory implements Factory<CreditGuardPaymentClient> {
    public static CreditGuardPaymentClient provideCreditGuardPaymentClient(PaymentsModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.createCreditGuardPaymentClient());
    }
}
