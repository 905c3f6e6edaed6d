/*
 * Gets the OpalConnectPaymentClient from PaymentsModule.createOpalConnectPaymentClient, which
 * takes no inputs, and throws NullPointerException on null.
 */
package via.rider.features.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.OpalConnectPaymentClient;

public abstract class ConnectPaymentClientFactory implements Factory<OpalConnectPaymentClient> {
    public static OpalConnectPaymentClient provideConnectPaymentClient(PaymentsModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.createOpalConnectPaymentClient());
    }
}
