package via.rider;

import android.content.Context;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.repository.RideProposalRepository;

/**
 * Provides RideProposalRepository from the module, built from Context, passed through i.d.
 */
public final class RideProposalRepositoryFactory implements e<RideProposalRepository> {
  public static RideProposalRepository provideRideProposalRepository(RiderAppModule instance,
      Context context) {
    return i.d(instance.provideRideProposalRepository(context));
  }
}
