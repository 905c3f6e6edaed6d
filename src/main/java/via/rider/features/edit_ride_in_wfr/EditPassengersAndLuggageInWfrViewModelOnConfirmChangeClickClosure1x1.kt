/*
 * Confirms a passengers-and-luggage change: after a half-second pause it sends a high-priority
 * heartbeat for the current proposal, waits up to ten seconds for the next heartbeat, then
 * switches the screen to the toast state.
 */
package via.rider.features.edit_ride_in_wfr

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

internal class EditPassengersAndLuggageInWfrViewModelOnConfirmChangeClickClosure1x1(
    private val viewModel: EditPassengersAndLuggageInWfrViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // NonCancellable lets the whole sequence finish even if the calling scope is cancelled, so
        // the state change is not lost.
        withContext(NonCancellable) {
            delay(500L)
            viewModel.heartBeatManager.sendHeartBeatRequest(
                proposalId = viewModel.heartbeatInfoRepository.state.proposalId,
                isHighPriorityRequest = true
            )
            // Wait for the next heartbeat, but give up after the timeout
            try {
                withTimeout(10000L) {
                    viewModel.waitForTheNextHeartbeat()
                }
            } catch (e: TimeoutCancellationException) {
                viewModel.logger.warning("No heartbeat received within timeout")
            }
            viewModel.uiStateMutableFlow.value = EditRideInWfrScreenState.ToastShownState
        }
    }
}
