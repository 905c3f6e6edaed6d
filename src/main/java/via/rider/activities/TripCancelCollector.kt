/*
 * Routes Boolean emissions to the activity's legacy map view model to start or stop cancellation;
 * each repeated value triggers the call again.
 */
package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector

/** FlowCollector<Boolean>: true → start cancellation, false → stop it */
internal class TripCancelCollector(
    private val activity: MapActivity
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        with(activity) {
            if (value) legacyMapViewModel.startCancellation() else legacyMapViewModel.stopCancellation()
        }
    }
}
