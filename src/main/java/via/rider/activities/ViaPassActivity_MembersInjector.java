/*
 * Independent static setters store a payment-confirmation use case, a support email sender and a
 * payment client registry on a ViaPassActivity's fields.
 */
package via.rider.activities;

import dagger.MembersInjector;

import via.rider.features.payments.providers.PaymentClientRegistry;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;
import via.rider.features.support.SupportEmailSender;

public abstract class ViaPassActivity_MembersInjector implements MembersInjector<ViaPassActivity> {

    public static void injectConfirmPaymentUseCase(ViaPassActivity target, ConfirmPaymentUseCase useCase) {
        target.confirmPaymentUseCase = useCase;
    }

    public static void injectSupportInfo(ViaPassActivity target, SupportEmailSender manager) {
        target.supportEmailSender = manager;
    }

    /**
     * The registry is stored in the field named paymentProvider.
     */
    public static void injectPaymentProvider(ViaPassActivity target, PaymentClientRegistry provider) {
        target.paymentProvider = provider;
    }
}
