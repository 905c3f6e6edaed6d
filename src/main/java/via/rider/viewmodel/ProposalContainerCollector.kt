/*
 * Converts each incoming ride proposal into a container through the view model's proposal mapper
 * and forwards it downstream; a null proposal is forwarded as null without calling the mapper.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.frontend.entity.ride.RideProposal
import via.rider.frontend.entity.ride.RideProposalContainer

class ProposalContainerCollector(
    private val collector: FlowCollector<RideProposalContainer?>,
    private val viewModel: ProposalViewModel
) : FlowCollector<RideProposal?> {

    override suspend fun emit(value: RideProposal?) {
        val proposalInfoDetailsContainer = value?.let { rideProposal ->
            viewModel.proposalMapper.toProposalContainer(rideProposal)
        }
        collector.emit(proposalInfoDetailsContainer)
    }
}
