/*
 * Builds the AnalyticsRepository through RiderAppModule from the given Context and returns it only
 * after Dagger confirms the module did not return null.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.AnalyticsRepository;

public abstract class AnalyticsRepositoryFactory implements Factory<AnalyticsRepository> {
  public static AnalyticsRepository provideAnalyticsRepository(RiderAppModule module,
      Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideAnalyticsRepository(context));
  }
}
