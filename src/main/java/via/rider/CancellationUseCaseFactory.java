/*
 * Static provision helper that hands the local configuration repository to the module and adds
 * only a null check on the result.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.cancellation.use_case.CancelReasonsEnabledUseCase;
import via.rider.repository.LocalRiderConfigurationRepository;

/**
 * Provides CancelReasonsEnabledUseCase from the local rider configuration repository, passed
 * through Preconditions.checkNotNullFromProvides.
 */
public abstract class CancellationUseCaseFactory implements Factory<CancelReasonsEnabledUseCase> {
  /**
   * Nothing is cached here, so each call runs the module method again.
   */
  public static CancelReasonsEnabledUseCase provideCancellationUseCase(RiderAppModule instance,
      LocalRiderConfigurationRepository configurationRepo) {
    // checkNotNullFromProvides returns the value unchanged, or throws NullPointerException if the
    // module gave null.
    return Preconditions.checkNotNullFromProvides(instance.provideCancellationUseCase(configurationRepo));
  }
}
