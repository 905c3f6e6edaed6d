/*
 * Builds the disposable effect for the proposal header. Invoking it does no work on start and only
 * returns a ProposalDisposableEffect, so all header and close-button cleanup happens when that
 * result is disposed.
 */
package via.rider.features.trip_details.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import via.rider.features.trip_details.viewmodel.TripDetailsViewModel2
import via.rider.viewmodel.ProposalViewModel

internal class DraggableTripDetailsDrawerScreenWithScopeClosure5(
    private val proposalViewModel: ProposalViewModel,
    private val screen: DraggableTripDetailsDrawerScreen,
    private val closeButtonViewModel: TripDetailsViewModel2
): (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return ProposalDisposableEffect(proposalViewModel, screen, closeButtonViewModel)
    }

}
