package via.rider.features.extra_passengers.ui

import via.rider.components.passengers.ExtraPassengersViewModel
import via.rider.viewmodel.ProposalViewModel

// Retries the expired proposal when the proposal list state is set, then forwards the click.
internal class PassengersDrawerScreenSetPassengersButtonClosure1x1(
    private val extraPassengersViewModel: ExtraPassengersViewModel,
    private val proposalViewModel: ProposalViewModel,
    private val onButtonClick: () -> Unit
) : () -> Unit {
    /**
     * Unlike the Android button closure, this runs immediately rather than waiting on
     * updatePassengers.
     */
    override fun invoke() {
        if (extraPassengersViewModel.getProposalListState().value) {
            proposalViewModel.retryExpiredProposal()
        }
        // Called whether or not the retry ran.
        onButtonClick()
    }
}
