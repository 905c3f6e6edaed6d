/*
 * Provides a ShouldAcceptProposalTermsAndConditionsUseCase by passing the flexity reader config
 * repository and the account data source to ProposalUseCaseModule.provideShouldAcceptUseCase.
 */
package via.rider.features.proposal.di;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.features.flexity_reader.FlexityReaderConfigRepository;
import via.rider.features.proposal_terms_and_conditions.usecase.ShouldAcceptProposalTermsAndConditionsUseCase;

public abstract class ShouldAcceptTermsUseCaseFactory implements dagger.internal.Factory<ShouldAcceptProposalTermsAndConditionsUseCase> {
  public static ShouldAcceptProposalTermsAndConditionsUseCase provideShouldAcceptProposalTermsAndConditionsUseCase(
      ProposalUseCaseModule instance, FlexityReaderConfigRepository flexityRepository,
      AccountDataSource accountDataSource) {
    // Both inputs are forwarded unchanged, in the module method's parameter order; if the module
    // returns null, checkNotNullFromProvides throws instead.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideShouldAcceptUseCase(flexityRepository, accountDataSource));
  }
}
