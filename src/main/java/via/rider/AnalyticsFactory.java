package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.analytics.FeatureAnalytics;

/**
 * Provides FeatureAnalytics from the module with no dependencies, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class AnalyticsFactory implements Factory<FeatureAnalytics> {
  public static FeatureAnalytics provideAnalytics(RiderAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFeatureAnalytics());
  }
}
