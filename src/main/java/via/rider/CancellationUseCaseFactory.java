package via.rider;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.cancellation.use_case.CancelReasonsEnabledUseCase;
import via.rider.repository.LocalRiderConfigurationRepository;

/**
 * Provides CancelReasonsEnabledUseCase from the local rider configuration repository, passed
 * through i.d.
 */
public final class CancellationUseCaseFactory implements e<CancelReasonsEnabledUseCase> {
  public static CancelReasonsEnabledUseCase provideCancellationUseCase(RiderAppModule instance,
      LocalRiderConfigurationRepository configurationRepo) {
    return i.d(instance.provideCancellationUseCase(configurationRepo));
  }
}
