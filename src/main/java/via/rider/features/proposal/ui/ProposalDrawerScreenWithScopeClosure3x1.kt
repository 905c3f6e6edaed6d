/*
 * Resets the view model's price breakdown alert to null, as a zero-argument callback that takes no
 * coroutine scope.
 */
package via.rider.features.proposal.ui

import via.rider.viewmodel.ProposalViewModel

class ProposalDrawerScreenWithScopeClosure3x1(
    private val proposalViewModel: ProposalViewModel
) : Function0<Unit> {
    override fun invoke() {
        proposalViewModel
            .priceBreakdownAlert
            .value = null
    }
}
