/*
 * Cleanup result that, when disposed, turns off the proposal section header and posts
 * RouteDisplayEvent(false) on the application event bus.
 */
package via.rider.features.trip_details.ui

import androidx.compose.runtime.DisposableEffectResult
import via.rider.ViaRiderApplication
import via.rider.eventbus.event.RouteDisplayEvent
import via.rider.viewmodel.ProposalViewModel

class ProposalDisposableResult(
    private val proposalViewModel: ProposalViewModel
) : DisposableEffectResult {
    override fun dispose() {
        proposalViewModel.setShowSectionHeader(false)
        ViaRiderApplication.getInstance().eventBus.post(RouteDisplayEvent(false))
    }
}
