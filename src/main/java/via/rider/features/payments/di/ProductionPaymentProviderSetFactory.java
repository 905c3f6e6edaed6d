/*
 * Combines eight payment clients into one PaymentClientRegistry through the shared
 * RideCreditModule.INSTANCE.createCompositePaymentClient: Braintree, Adyen, Opal connect, web,
 * StripeV2, CreditGuard, generic wallet and ViaPaymentClient. RideCreditModule.INSTANCE also backs
 * BraintreeProductionPaymentClientFactory. Every client comes from its own factory, so all eight
 * are built first.
 */
package via.rider.features.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.providers.AdyenPaymentClient;
import via.rider.features.payments.providers.BraintreePaymentClient;
import via.rider.features.payments.providers.OpalConnectPaymentClient;
import via.rider.features.payments.providers.CreditGuardPaymentClient;
import via.rider.features.payments.providers.GenericWalletPaymentClient;
import via.rider.features.payments.providers.ViaPaymentClient;
import via.rider.features.payments.providers.PaymentClientRegistry;
import via.rider.features.payments.providers.StripeV2PaymentClient;
import via.rider.features.payments.providers.WebPaymentClient;

public abstract class ProductionPaymentProviderSetFactory implements Factory<PaymentClientRegistry> {
    /**
     * The arguments are forwarded unchanged in the order received, and internalPaymentClient holds
     * the ViaPaymentClient; a null registry throws NullPointerException.
     */
    public static PaymentClientRegistry provideProductionPaymentProviderSet(BraintreePaymentClient braintreePaymentClient, AdyenPaymentClient adyenPaymentClient, OpalConnectPaymentClient connectPaymentClient, WebPaymentClient webPaymentClient, StripeV2PaymentClient stripeV2PaymentClient, CreditGuardPaymentClient creditGuardPaymentClient, GenericWalletPaymentClient genericWalletPaymentClient, ViaPaymentClient internalPaymentClient) {
        return Preconditions.checkNotNullFromProvides(RideCreditModule.INSTANCE.createCompositePaymentClient(braintreePaymentClient, adyenPaymentClient, connectPaymentClient, webPaymentClient, stripeV2PaymentClient, creditGuardPaymentClient, genericWalletPaymentClient, internalPaymentClient));
    }
}
