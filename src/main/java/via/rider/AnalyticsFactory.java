package via.rider;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.features.analytics.FeatureAnalytics;

/**
 * Provides FeatureAnalytics from the module with no dependencies, passed through i.d.
 */
public final class AnalyticsFactory implements e<FeatureAnalytics> {
  public static FeatureAnalytics provideAnalytics(RiderAppModule instance) {
    return i.d(instance.provideFeatureAnalytics());
  }
}
