package via.rider.features.proposal.di;

import via.rider.viewmodel.ProposalFlowsHandler;

/**
 * Provides ProposalFlowsHandler from ProposalUseCaseModule; it takes no other dependencies.
 */
public final class ProposalFlowsHandlerFactory implements dagger.internal.e<ProposalFlowsHandler> {
  public static ProposalFlowsHandler provideProposalFlowsHandler(ProposalUseCaseModule instance) {
    return dagger.internal.i.d(instance.provideProposalFlowsHandler());
  }
}
