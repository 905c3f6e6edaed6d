/*
 * Returns the ProposalErrorHandler created by ProposalModule.provideAcceptProposalsUseCase, which
 * takes no dependencies; a null result throws at injection.
 */
package via.rider.features.proposal.di;

import via.rider.features.accept_proposals.usecase.ProposalErrorHandler;

public abstract class AcceptProposalsUseCaseFactory implements dagger.internal.Factory<ProposalErrorHandler> {
  public static ProposalErrorHandler provideAcceptProposalsUseCase(ProposalModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAcceptProposalsUseCase());
  }
}
