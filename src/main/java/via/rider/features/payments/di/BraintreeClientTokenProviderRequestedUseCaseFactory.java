/*
 * Builds the BraintreeClientTokenProviderRequestedUseCase from a context, payment repository and
 * account data source through PaymentsModule.createBraintreeTokenUseCase.
 */
package via.rider.features.payments.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.features.payments.repository.PaymentRepository;
import via.rider.features.payments.usecase.BraintreeClientTokenProviderRequestedUseCase;

public abstract class BraintreeClientTokenProviderRequestedUseCaseFactory implements Factory<BraintreeClientTokenProviderRequestedUseCase> {
    /**
     * ClientTokenProviderFactory wraps this use case into the ClientTokenProvider that each
     * Braintree client factory takes. That puts it at the head of the Braintree chain. A null use
     * case throws NullPointerException.
     */
    public static BraintreeClientTokenProviderRequestedUseCase provideBraintreeClientTokenProviderRequestedUseCase(PaymentsModule instance, Context context, PaymentRepository paymentRepository, AccountDataSource accountDataSource) {
        return Preconditions.checkNotNullFromProvides(instance.createBraintreeTokenUseCase(context, paymentRepository, accountDataSource));
    }
}
