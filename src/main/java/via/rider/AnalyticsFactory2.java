/*
 * Returns the SingleRiderAnalyticsLogManager that RiderAppModule.provideAnalyticsTracker creates,
 * and fails with a NullPointerException if that call returns null.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.analytics.SingleRiderAnalyticsLogManager;

public abstract class AnalyticsFactory2 implements Factory<SingleRiderAnalyticsLogManager> {
  public static SingleRiderAnalyticsLogManager provideAnalytics(RiderAppModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideAnalyticsTracker());
  }
}
