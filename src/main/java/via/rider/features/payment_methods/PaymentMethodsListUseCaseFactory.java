/*
 * Provides the GetPaymentMethodByIdUseCase by passing the AccountDataSource to
 * PaymentMethodsModule.provideDefaultPaymentMethodUseCase.
 */
package via.rider.features.payment_methods;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.features.payment_methods.usecase.GetPaymentMethodByIdUseCase;

public abstract class PaymentMethodsListUseCaseFactory implements Factory<GetPaymentMethodByIdUseCase> {
    /**
     * The return type, not the method name, decides which binding this satisfies; a null use case
     * throws NullPointerException through checkNotNullFromProvides.
     */
    public static GetPaymentMethodByIdUseCase providePaymentMethodsListUseCase(PaymentMethodsModule instance, AccountDataSource accountDataSource) {
        return Preconditions.checkNotNullFromProvides(instance.provideDefaultPaymentMethodUseCase(accountDataSource));
    }
}
