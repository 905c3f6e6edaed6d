/*
 * Obtains the AddPaymentMethodErrorHandlingUseCase from PaymentMethodsModule, which needs no
 * further inputs, and throws NullPointerException through checkNotNullFromProvides if the module
 * returns null.
 */
package via.rider.features.payment_methods;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.usecase.AddPaymentMethodErrorHandlingUseCase;

public abstract class AddPaymentMethodErrorHandlingUseCaseFactory implements Factory<AddPaymentMethodErrorHandlingUseCase> {
    public static AddPaymentMethodErrorHandlingUseCase provideAddPaymentMethodErrorHandlingUseCase(PaymentMethodsModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideAddPaymentMethodErrorHandlingUseCase());
    }
}
