/*
 * Creates the ProposalMapper through ProposalUseCaseModule.provideProposalMapper and hands it the
 * GetProposalOptionUseCase it depends on.
 */
package via.rider.features.proposal.di;

import via.rider.features.flexity_reader.usecase.GetProposalOptionUseCase;
import via.rider.features.proposal.mapper.ProposalMapper;

public abstract class ProposalMapperFactory implements dagger.internal.Factory<ProposalMapper> {
  public static ProposalMapper provideProposalMapper(ProposalUseCaseModule instance,
      GetProposalOptionUseCase getProposalOptionUseCase) {
    // A null mapper from the module throws rather than being returned.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideProposalMapper(getProposalOptionUseCase));
  }
}
