/*
 * Cleans up proposal UI when a composition effect ends. Dispose always hides the section header,
 * and it hides the close button only for screens opened by the user.
 */
package via.rider.features.trip_details.ui

import androidx.compose.runtime.DisposableEffectResult
import via.rider.features.trip_details.viewmodel.TripDetailsViewModel2
import via.rider.viewmodel.ProposalViewModel

class ProposalDisposableEffect(
    private val proposalViewModel: ProposalViewModel,
    private val screen: DraggableTripDetailsDrawerScreen,
    private val closeButtonViewModel: TripDetailsViewModel2,
) : DisposableEffectResult {
    override fun dispose() {
        proposalViewModel.setShowSectionHeader(false)
        if (screen.openedByUser) {
            closeButtonViewModel.hide()
        }
    }
}
