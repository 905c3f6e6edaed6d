/*
 * Static helper that builds RideProposalRepository from Context through the module and null-checks
 * it.
 */
package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.RideProposalRepository;

/**
 * Provides RideProposalRepository from the module, built from Context, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class RideProposalRepositoryFactory implements Factory<RideProposalRepository> {
  /**
   * Context is forwarded unchanged, and no result is cached, so each call reruns the module
   * method.
   */
  public static RideProposalRepository provideRideProposalRepository(RiderAppModule instance,
      Context context) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRideProposalRepository(context));
  }
}
