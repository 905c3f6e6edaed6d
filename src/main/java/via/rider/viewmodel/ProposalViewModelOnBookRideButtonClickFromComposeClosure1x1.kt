/*
 * Click handler that, when invoked, passes the captured proposal container to the view model to
 * select that proposal.
 */
package via.rider.viewmodel

import via.rider.frontend.entity.ride.RideProposalContainer

internal class ProposalViewModelOnBookRideButtonClickFromComposeClosure1x1(
    private val viewModel: ProposalViewModel,
    private val selectedProposalContainer: RideProposalContainer
) : () -> Unit {

    override fun invoke() = selectProposal()

    fun selectProposal() {
        viewModel.selectProposalFromContainer(selectedProposalContainer)
    }
}
