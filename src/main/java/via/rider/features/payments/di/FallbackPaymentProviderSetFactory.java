/*
 * Combines eight payment clients into one PaymentClientRegistry through the shared
 * MapModule.INSTANCE.createCompositePaymentClient: Braintree, Adyen, Opal connect, web, StripeV2,
 * CreditGuard, generic wallet and ViaPaymentClient. Each client has its own factory, so all eight
 * must be built first. MapModule.INSTANCE also backs BraintreeFallbackPaymentClientFactory.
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

public abstract class FallbackPaymentProviderSetFactory implements Factory<PaymentClientRegistry> {
    /**
     * Arguments are forwarded in the order received, and the parameter named internalPaymentClient
     * carries the ViaPaymentClient. A null registry throws NullPointerException.
     */
    public static PaymentClientRegistry provideFallbackPaymentProviderSet(BraintreePaymentClient braintreePaymentClient, AdyenPaymentClient adyenPaymentClient, OpalConnectPaymentClient connectPaymentClient, WebPaymentClient webPaymentClient, StripeV2PaymentClient stripeV2PaymentClient, CreditGuardPaymentClient creditGuardPaymentClient, GenericWalletPaymentClient genericWalletPaymentClient, ViaPaymentClient internalPaymentClient) {
        return Preconditions.checkNotNullFromProvides(MapModule.INSTANCE.createCompositePaymentClient(braintreePaymentClient, adyenPaymentClient, connectPaymentClient, webPaymentClient, stripeV2PaymentClient, creditGuardPaymentClient, genericWalletPaymentClient, internalPaymentClient));
    }
}
