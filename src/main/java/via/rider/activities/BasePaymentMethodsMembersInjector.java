package via.rider.activities;

import dagger.MembersInjector;

import via.rider.features.payments.providers.PaymentClientRegistry;

/**
 * Dagger members injector for BasePaymentMethodsActivity; its static helper assigns the given
 * PaymentClientRegistry to the activity's paymentProvider field.
 */
public abstract class BasePaymentMethodsMembersInjector implements MembersInjector<BasePaymentMethodsActivity> {

    public static void injectPaymentProvider(BasePaymentMethodsActivity instance, PaymentClientRegistry paymentProvider) {
        instance.paymentProvider = paymentProvider;
    }
}
