/*
 * Asks RiderAppModule for the ProposalsRepository and returns it; Dagger's provides check throws
 * if the result is null.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.repository.ProposalsRepository;

public abstract class ProposalsRepositoryFactory implements Factory<ProposalsRepository> {
  public static ProposalsRepository provideProposalsRepository(RiderAppModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideProposalsRepository());
  }
}
