/*
 * Resolves each selected proposal card into the matching ride proposal by searching the view
 * model's current proposals state, then forwards the result downstream.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.proposal.model.ProposalCardUIModel
import via.rider.frontend.entity.ride.RideProposal

class ProposalMatchCollector(
    private val collector: FlowCollector<RideProposal?>,
    private val viewModel: ProposalViewModel
) : FlowCollector<ProposalCardUIModel?> {

    override suspend fun emit(value: ProposalCardUIModel?) {
        val currentProposals = viewModel.proposalsStateFlow.value
        // Null when no card is selected, the card has no proposal id, or no current proposal
        // matches; the first match wins.
        val selectedProposal = value?.proposalId?.let { proposalId ->
            currentProposals.firstOrNull { proposalId.matches(it) }
        }
        collector.emit(selectedProposal)
    }
}
