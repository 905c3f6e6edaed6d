/*
 * Passes a call-to-action provider name straight to the view model's CTA click handler.
 */
package via.rider.features.proposal.ui

import via.rider.viewmodel.ProposalViewModel

class ProposalDrawerScreenContentClosure3(
    private val viewModel: ProposalViewModel
) : Function1<String, Unit> {
    override fun invoke(
        providerName: String
    ) = viewModel.onCtaButtonClicked(providerName)
}
