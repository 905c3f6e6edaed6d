package via.rider.features.proposal.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.proposal.mapper.ProposalMapper
import via.rider.features.proposal_terms_and_conditions.usecase.ShouldAcceptProposalTermsAndConditionsUseCase
import via.rider.viewmodel.ProposalFlowsHandler

/**
 * Entry point for providing dependencies to classes that are not part of the Hilt
 * dependency graph.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ProposalFlowsEntryPoint {

    /**
     * The application component implements this entry point, so it is looked up from the
     * application context.
     */
    val proposalFlowsHandler: ProposalFlowsHandler
    val shouldAcceptUseCase: ShouldAcceptProposalTermsAndConditionsUseCase
    val proposalMapper: ProposalMapper

    companion object {
        @JvmStatic
        fun getEntryPoint(context: Context): ProposalFlowsEntryPoint {
            return EntryPoints.get(context, ProposalFlowsEntryPoint::class.java)
        }
    }
}
