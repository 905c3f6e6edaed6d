/*
 * Creates the SentryConfigurator by passing the Application, CredentialsRepository, AppSettings
 * and SentryUserReporter to RiderAppModule.provideSentryMonitor.
 */
package via.rider;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.common.monitoring.SentryConfigurator;
import via.rider.common.monitoring.SentryUserReporter;
import via.rider.managers.AppSettings;
import via.rider.repository.CredentialsRepository;

public abstract class MonitoringFactory2 implements Factory<SentryConfigurator> {
  /**
   * All four inputs are forwarded unchanged and in order, and the configurator passes Dagger's
   * null check before it is returned.
   */
  public static SentryConfigurator provideMonitoring(RiderAppModule module, Application application,
      CredentialsRepository credentialsRepository, AppSettings appSettings,
      SentryUserReporter sentryUserReporter) {
    return Preconditions.checkNotNullFromProvides(module.provideSentryMonitor(application, credentialsRepository, appSettings, sentryUserReporter));
  }
}
