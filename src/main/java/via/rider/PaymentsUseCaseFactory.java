package via.rider;

import android.content.Context;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.payments.usecase.StripeConfigInitializer;
import via.rider.repository.LocalRiderConfigurationRepository;

/**
 * Provides StripeConfigInitializer through providePaymentsUseCase, built from Context and the
 * local rider configuration, passed through i.d.
 */
public final class PaymentsUseCaseFactory implements e<StripeConfigInitializer> {
  public static StripeConfigInitializer providePaymentsUseCase(RiderAppModule instance,
      Context context, LocalRiderConfigurationRepository configurationRepository) {
    return i.d(instance.providePaymentsUseCase(context, configurationRepository));
  }
}
