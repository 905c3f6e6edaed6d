/*
 * Handles a proposal card by asking the screen for a price breakdown built from the rider id and
 * that card, then publishing the result on the view model.
 */
package via.rider.features.proposal.ui

import via.rider.features.proposal.model.ProposalCardUIModel
import via.rider.viewmodel.ProposalViewModel

class ProposalDrawerScreenContentClosure2(
    private val proposalViewModel: ProposalViewModel,
    private val screen: ProposalDrawerScreen
) : Function1<ProposalCardUIModel, Unit> {
    override fun invoke(it: ProposalCardUIModel) {
        val priceBreakdown = screen.trackPriceBreakdown(
            screen.getRiderId(),
            it
        )

        // This is the same alert value that the WithScope closures later reset to null.
        proposalViewModel.priceBreakdownAlert.value = priceBreakdown
    }
}
