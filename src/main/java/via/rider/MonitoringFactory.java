package via.rider;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.common.monitoring.SentryUserReporter;

/**
 * Provides SentryUserReporter through provideSetSentryUserUseCase, passed through i.d.
 */
public final class MonitoringFactory implements e<SentryUserReporter> {
  public static SentryUserReporter provideMonitoring(RiderAppModule instance) {
    return i.d(instance.provideSetSentryUserUseCase());
  }
}
