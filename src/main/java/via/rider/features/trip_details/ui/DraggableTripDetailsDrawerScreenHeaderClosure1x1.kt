/*
 * Invoking this function object sets the proposal section header to shown on the given view model.
 */
package via.rider.features.trip_details.ui

import via.rider.viewmodel.ProposalViewModel

internal class DraggableTripDetailsDrawerScreenHeaderClosure1x1(private val proposalViewModel: ProposalViewModel): () -> Unit {

    override fun invoke() {
        proposalViewModel.setShowSectionHeader(true)
    }

}
