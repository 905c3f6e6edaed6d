/*
 * Footer action as a no-argument function: each call asks the view model to accept the terms for
 * the screen's model.
 */
package via.rider.features.proposal_terms_and_conditions.ui

import via.rider.features.proposal_terms_and_conditions.viewmodel.TripBrokeringTermsAndConditionsViewModel

internal class ProposalTermsAndConditionsDrawerScreenFooterClosure1x1(
    private val viewModel: TripBrokeringTermsAndConditionsViewModel,
    private val screen: ProposalTermsAndConditionsDrawerScreen,
) : Function0<Unit> {
    /**
     * The model is read from the screen on every call, not captured when this object is built.
     */
    override fun invoke(): Unit =
        viewModel.acceptTerms(screen.proposalTermsAndConditionsModel)
}
