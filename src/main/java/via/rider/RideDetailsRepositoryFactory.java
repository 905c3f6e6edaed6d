/*
 * Static helper that builds RideDetailsRepository from Context through the module and null-checks
 * it.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.RideDetailsRepository;

/**
 * Provides RideDetailsRepository from the module, built from Context, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class RideDetailsRepositoryFactory implements Factory<RideDetailsRepository> {
  /**
   * Context is forwarded unchanged, and nothing is cached, so each call reruns the module method.
   */
  public static RideDetailsRepository provideRideDetailsRepository(RiderAppModule instance,
      Context context) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideRideDetailsRepository(context));
  }
}
