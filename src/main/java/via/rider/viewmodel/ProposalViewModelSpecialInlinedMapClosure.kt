/*
 * Flow that maps each upstream selected card to its matching ride proposal via
 * ProposalMatchCollector, reading the view model's proposals at the moment each card arrives.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.proposal.model.ProposalCardUIModel
import via.rider.frontend.entity.ride.RideProposal

class ProposalViewModelSpecialInlinedMapClosure(
    private val upstream: Flow<ProposalCardUIModel?>,
    private val viewModel: ProposalViewModel
) : Flow<RideProposal?> {

    override suspend fun collect(collector: FlowCollector<RideProposal?>) {
        upstream.collect(ProposalMatchCollector(collector, viewModel))
    }
}
