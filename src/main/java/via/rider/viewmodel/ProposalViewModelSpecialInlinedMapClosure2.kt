/*
 * Flow that maps each upstream ride proposal into a ride proposal container using
 * ProposalContainerCollector and the view model's mapper; null proposals arrive downstream as
 * null.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.frontend.entity.ride.RideProposal
import via.rider.frontend.entity.ride.RideProposalContainer

class ProposalViewModelSpecialInlinedMapClosure2(
    private val upstream: Flow<RideProposal?>,
    private val viewModel: ProposalViewModel
) : Flow<RideProposalContainer?> {

    override suspend fun collect(collector: FlowCollector<RideProposalContainer?>) {
        upstream.collect(ProposalContainerCollector(collector, viewModel))
    }
}
