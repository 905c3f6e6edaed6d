/*
 * Resets the pickup after a prescheduled ride is confirmed. Each true value from the confirmation
 * flow resets the map pickup, signals a reload through the trigger and hides the preschedule
 * loading state, while false values do nothing.
 */
package via.rider.features.proposal.delegates

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import via.rider.features.home_search_screen.usecase.data_sources.ReloadTrigger
import via.rider.util.coroutines.LifecycleScopedTask
import via.rider.viewmodel.LegacyMapViewModel
import via.rider.viewmodel.PrescheduleViewModel

class ResetPickupAfterPrescheduledRideConfirmationDelegate(
    private val resetPickupAfterPrescheduledRideConfirmation: Flow<Boolean>,
    private val prescheduleViewModel: PrescheduleViewModel,
    private val legacyMapViewModel: LegacyMapViewModel,
    private val rideResetFlowDataSource: ReloadTrigger
) : LifecycleScopedTask {

    override suspend fun execute(scope: CoroutineScope) {
        // Collected directly rather than launched, so execute suspends here until the flow
        // completes or the calling coroutine is cancelled.
        resetPickupAfterPrescheduledRideConfirmation.collect { confirmation ->
            if (confirmation) {
                legacyMapViewModel.resetPickup()
                rideResetFlowDataSource.emitReload()
                prescheduleViewModel.hideLoading()
            }
        }
    }

    override val lifecycleState: Lifecycle.State
        get() = Lifecycle.State.STARTED
}
