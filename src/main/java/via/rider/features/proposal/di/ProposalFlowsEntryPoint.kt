package via.rider.features.proposal.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import via.rider.features.proposal.mapper.ProposalMapper
import via.rider.features.proposal_terms_and_conditions.usecase.ShouldAcceptProposalTermsAndConditionsUseCase
import via.rider.viewmodel.ProposalFlowsHandler

/**
 * Entry point for providing dependencies to classes that are not part of the Hilt
 * dependency graph.
 */
@EntryPoint
@InstallIn(ActivityComponent::class)
interface ProposalFlowsEntryPoint {

    /**
     * These bindings are provided in the retained parent component. The activity-level entry point
     * can still see them because child components inherit parent bindings.
     */
    val proposalFlowsHandler: ProposalFlowsHandler
    val shouldAcceptUseCase: ShouldAcceptProposalTermsAndConditionsUseCase
    val proposalMapper: ProposalMapper

    companion object {
        @JvmStatic
        fun getEntryPoint(context: Context): ProposalFlowsEntryPoint {
            // Requires a context backed by a Hilt activity, otherwise the lookup throws.
            return EntryPoints.get(context, ProposalFlowsEntryPoint::class.java)
        }
    }
}
