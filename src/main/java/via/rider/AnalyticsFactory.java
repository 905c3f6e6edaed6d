package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.analytics.SessionTracker;

/**
 * Provides SessionTracker from the module with no dependencies, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class AnalyticsFactory implements Factory<SessionTracker> {
  public static SessionTracker provideAnalytics(RiderAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFeatureAnalytics());
  }
}
