/*
 * Static helper that obtains a SentryUserReporter from the module and null-checks it.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.common.monitoring.SentryUserReporter;

/**
 * Provides SentryUserReporter through provideSetSentryUserUseCase, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class MonitoringFactory implements Factory<SentryUserReporter> {
  /**
   * The module method takes no arguments.
   */
  public static SentryUserReporter provideMonitoring(RiderAppModule instance) {
    // A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSetSentryUserUseCase());
  }
}
