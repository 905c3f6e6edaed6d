/*
 * Wraps the Braintree token use case into a ClientTokenProvider via
 * PaymentsModule.createClientTokenProvider.
 */
package via.rider.features.payments.di;

import com.braintreepayments.api.ClientTokenProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.usecase.BraintreeClientTokenProviderRequestedUseCase;

public abstract class ClientTokenProviderFactory implements Factory<ClientTokenProvider> {
    /**
     * All five Braintree client factories take the provider returned here, so each of them depends
     * on this use case; null throws NullPointerException.
     */
    public static ClientTokenProvider provideClientTokenProvider(PaymentsModule instance, BraintreeClientTokenProviderRequestedUseCase braintreeClientTokenProviderRequestedUseCase) {
        return Preconditions.checkNotNullFromProvides(instance.createClientTokenProvider(braintreeClientTokenProviderRequestedUseCase));
    }
}
