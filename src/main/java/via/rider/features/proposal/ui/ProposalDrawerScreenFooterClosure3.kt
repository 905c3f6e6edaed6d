/*
 * Runs the view model's book-ride handler each time this zero-argument footer callback is invoked.
 */
package via.rider.features.proposal.ui

import via.rider.viewmodel.ProposalViewModel

class ProposalDrawerScreenFooterClosure3(
    private val proposalViewModel: ProposalViewModel
) : Function0<Unit> {
    override fun invoke() {
        proposalViewModel
            .onBookRideButtonClickFromCompose()
    }
}
