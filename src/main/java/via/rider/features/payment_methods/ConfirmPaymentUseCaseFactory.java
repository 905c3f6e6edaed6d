/*
 * Builds the ConfirmPaymentUseCase from the account data source, the 3DS requirement checker and
 * the payment repository.
 */
package via.rider.features.payment_methods;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.features.payments.repository.PaymentRepository;
import via.rider.features.payments.usecase.ConfirmPaymentUseCase;
import via.rider.features.payments.usecase.ThreeDsRequirementChecker;

public abstract class ConfirmPaymentUseCaseFactory implements Factory<ConfirmPaymentUseCase> {
    /**
     * This method takes no module argument and instead calls the shared
     * PaymentMethodsModule.ConfirmPaymentUseCaseFactory.INSTANCE. Its checker input is the type
     * FeatureToggleUseCaseFactory supplies, and a null result throws NullPointerException.
     */
    public static ConfirmPaymentUseCase provideConfirmPaymentUseCase(AccountDataSource accountDataSource, ThreeDsRequirementChecker threeDsRequirementChecker, PaymentRepository paymentRepository) {
        return Preconditions.checkNotNullFromProvides(PaymentMethodsModule.ConfirmPaymentUseCaseFactory.INSTANCE.provideConfirmPaymentUseCase(accountDataSource, threeDsRequirementChecker, paymentRepository));
    }
}
