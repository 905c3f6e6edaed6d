/*
 * Forwards this zero-argument callback to the view model's rebook handler.
 */
package via.rider.features.proposal.ui

import via.rider.viewmodel.ProposalViewModel

class ProposalDrawerScreenWithScopeClosure4(
    private val viewModel: ProposalViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel
            .onRebookClicked()
    }
}
