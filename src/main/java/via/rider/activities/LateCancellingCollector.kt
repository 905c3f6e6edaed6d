package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector

/**
 * Updates legacy map view model state when late cancellation state changes.
 */
internal class LateCancellingCollector(
    private val activity: MapActivity
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        onLateCancellingChanged(value)
    }

    /**
     * Maps the flag directly onto start or stop. Repeated equal values repeat the same call.
     */
    suspend fun onLateCancellingChanged(cancelling: Boolean) {
        if (cancelling) {
            activity.legacyMapViewModel.startLateCancelling()
        } else {
            activity.legacyMapViewModel.stopLateCancelling()
        }
    }
}
