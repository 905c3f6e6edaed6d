/*
 * Supplies CurrentPaymentMethodViewModel's OnPaymentMethodClickCallback, which
 * PaymentMethodsModule.provideCurrentPaymentMethodListener builds from an EventPublisher.
 */
package via.rider.features.payment_methods;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.eventbus.EventPublisher;
import via.rider.features.payment_methods.viewmodel.CurrentPaymentMethodViewModel;

public abstract class CurrentPaymentMethodViewModelBuilderFactory implements Factory<CurrentPaymentMethodViewModel.OnPaymentMethodClickCallback> {
    /**
     * The value returned is the click callback itself; if the module gives null,
     * checkNotNullFromProvides throws NullPointerException.
     */
    public static CurrentPaymentMethodViewModel.OnPaymentMethodClickCallback provideCurrentPaymentMethodViewModelBuilder(PaymentMethodsModule instance, EventPublisher eventPublisher) {
        return Preconditions.checkNotNullFromProvides(instance.provideCurrentPaymentMethodListener(eventPublisher));
    }
}
