package via.rider.activities;

import via.rider.features.payments.providers.PaymentClientRegistry;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;

/**
 * Assigns the payment dependencies of the ride credit screen directly to its fields.
 */
public final class RideCreditActivityMembersInjector {

    private RideCreditActivityMembersInjector() {
    }

    public static void injectPaymentProvider(RideCreditActivity target, PaymentClientRegistry provider) {
        target.paymentProvider = provider;
    }

    public static void injectConfirmPaymentUseCase(RideCreditActivity target, ConfirmPaymentUseCase useCase) {
        target.confirmPaymentUseCase = useCase;
    }
}
