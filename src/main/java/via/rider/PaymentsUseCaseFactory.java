package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.payments.usecase.StripeConfigInitializer;
import via.rider.repository.LocalRiderConfigurationRepository;

/**
 * Provides StripeConfigInitializer through providePaymentsUseCase, built from Context and the
 * local rider configuration, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class PaymentsUseCaseFactory implements Factory<StripeConfigInitializer> {
  public static StripeConfigInitializer providePaymentsUseCase(RiderAppModule instance,
      Context context, LocalRiderConfigurationRepository configurationRepository) {
    return Preconditions.checkNotNullFromProvides(instance.providePaymentsUseCase(context, configurationRepository));
  }
}
