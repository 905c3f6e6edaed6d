/*
 * Combines eight payment clients into one PaymentClientRegistry by calling
 * createCompositePaymentClient on the PaymentsModule instance passed in. The clients are
 * Braintree, Adyen, Opal connect, web, StripeV2, CreditGuard, generic wallet and ViaPaymentClient.
 * It is the registry counterpart of BraintreePaymentClientProviderFactory, which also takes the
 * module as a parameter.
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

public abstract class ModulePaymentProviderSetFactory implements Factory<PaymentClientRegistry> {
    /**
     * The eight clients follow the module argument and are passed on in the same order;
     * internalPaymentClient holds the ViaPaymentClient, and a null registry throws
     * NullPointerException.
     */
    public static PaymentClientRegistry provideModulePaymentProviderSet(PaymentsModule instance, BraintreePaymentClient braintreePaymentClient, AdyenPaymentClient adyenPaymentClient, OpalConnectPaymentClient connectPaymentClient, WebPaymentClient webPaymentClient, StripeV2PaymentClient stripeV2PaymentClient, CreditGuardPaymentClient creditGuardPaymentClient, GenericWalletPaymentClient genericWalletPaymentClient, ViaPaymentClient internalPaymentClient) {
        return Preconditions.checkNotNullFromProvides(instance.createCompositePaymentClient(braintreePaymentClient, adyenPaymentClient, connectPaymentClient, webPaymentClient, stripeV2PaymentClient, creditGuardPaymentClient, genericWalletPaymentClient, internalPaymentClient));
    }
}
