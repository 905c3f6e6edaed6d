/*
 * Provides the ProposalFlowsHandler from ProposalUseCaseModule.provideProposalFlowsHandler, which
 * needs no inputs, and rejects a null result.
 */
package via.rider.features.proposal.di;

import via.rider.viewmodel.ProposalFlowsHandler;

public abstract class ProposalFlowsHandlerFactory implements dagger.internal.Factory<ProposalFlowsHandler> {
  public static ProposalFlowsHandler provideProposalFlowsHandler(ProposalUseCaseModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideProposalFlowsHandler());
  }
}
