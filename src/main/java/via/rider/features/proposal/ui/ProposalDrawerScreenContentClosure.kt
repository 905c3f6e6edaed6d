/*
 * Forwards a clicked proposal card to the held view model's card-click handler, as a one-argument
 * function object.
 */
package via.rider.features.proposal.ui

import via.rider.features.proposal.model.ProposalCardUIModel
import via.rider.viewmodel.ProposalViewModel

class ProposalDrawerScreenContentClosure(
    private val viewModel: ProposalViewModel
) : Function1<ProposalCardUIModel, Unit> {
    override fun invoke(card: ProposalCardUIModel) {
        viewModel.onProposalCardClicked(card)
    }
}
