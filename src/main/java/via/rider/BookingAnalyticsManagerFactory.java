/*
 * Supplies the BookingAnalyticsManager.MParticleProvider from
 * RiderAppModule.provideBookingAnalyticsListener with no further inputs, and throws through
 * Dagger's null check if the module yields null.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.analytics.BookingAnalyticsManager;

public abstract class BookingAnalyticsManagerFactory implements Factory<BookingAnalyticsManager.MParticleProvider> {
  public static BookingAnalyticsManager.MParticleProvider provideBookingAnalyticsManagerBuilder(RiderAppModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideBookingAnalyticsListener());
  }
}
