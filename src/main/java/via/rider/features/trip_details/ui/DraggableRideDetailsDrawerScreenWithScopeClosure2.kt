/*
 * Function object for a disposable effect that returns a ProposalDisposableResult built on the
 * held proposal view model.
 */
package via.rider.features.trip_details.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import via.rider.viewmodel.ProposalViewModel

internal class DraggableRideDetailsDrawerScreenWithScopeClosure2(
    private val proposalViewModel: ProposalViewModel
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // A new result is built on every call.
        return ProposalDisposableResult(proposalViewModel)
    }
}
