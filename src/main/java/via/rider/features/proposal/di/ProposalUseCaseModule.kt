package via.rider.features.proposal.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.account.data_manager.AccountDataSource
import via.rider.features.flexity_reader.FlexityReaderConfigRepository
import via.rider.features.flexity_reader.usecase.GetProposalOptionUseCase
import via.rider.features.proposal.mapper.ProposalMapper
import via.rider.features.proposal_terms_and_conditions.usecase.ShouldAcceptProposalTermsAndConditionsUseCase
import via.rider.viewmodel.ProposalFlowsHandler

/**
 * Installed in the singleton component so these providers can be reached from singleton entry points,
 * view models and activities. They are unscoped, so each request still builds a new object.
 */
@Module
@InstallIn(SingletonComponent::class)
class ProposalUseCaseModule {
    @Provides
    fun provideProposalMapper(getProposalOptionUseCase: GetProposalOptionUseCase) =
        ProposalMapper(
            getProposalOptionUseCase = getProposalOptionUseCase,
        )

    /**
     * A new ProposalFlowsHandler is returned on every request, so two callers do not share flow
     * state through this binding.
     */
    @Provides
    fun provideProposalFlowsHandler(): ProposalFlowsHandler = ProposalFlowsHandler()

    @Provides
    fun provideShouldAcceptUseCase(
        flexityReaderConfigRepository: FlexityReaderConfigRepository,
        accountManager: AccountDataSource,
    ): ShouldAcceptProposalTermsAndConditionsUseCase {
        return ShouldAcceptProposalTermsAndConditionsUseCase(
            flexityReaderConfigRepository = flexityReaderConfigRepository,
            accountManager = accountManager,
        )
    }
}
