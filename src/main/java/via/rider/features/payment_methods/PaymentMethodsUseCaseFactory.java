/*
 * Provides the GetDefaultPaymentMethodIdUseCase by passing the AccountDataSource to
 * PaymentMethodsModule.provideAccountPaymentMethodUseCase.
 */
package via.rider.features.payment_methods;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.features.payment_methods.usecase.GetDefaultPaymentMethodIdUseCase;

public abstract class PaymentMethodsUseCaseFactory implements Factory<GetDefaultPaymentMethodIdUseCase> {
    /**
     * The return type, not the method name, decides which binding this satisfies; a null use case
     * throws NullPointerException through checkNotNullFromProvides.
     */
    public static GetDefaultPaymentMethodIdUseCase providePaymentMethodsUseCase(PaymentMethodsModule instance, AccountDataSource accountDataSource) {
        return Preconditions.checkNotNullFromProvides(instance.provideAccountPaymentMethodUseCase(accountDataSource));
    }
}
