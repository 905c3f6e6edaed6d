package via.rider.activities

import kotlinx.coroutines.flow.FlowCollector

/** FlowCollector<Boolean>: true → start location updates, false → stop them */
internal class HeartbeatLocationCollector(
    private val activity: MapActivity
) : FlowCollector<Boolean> {
    /**
     * Each emitted value toggles updates directly, so a repeated true calls startLocationUpdates
     * again rather than being ignored.
     */
    override suspend fun emit(value: Boolean) {
        if (value) activity.startLocationUpdates() else activity.stopLocationUpdates()
    }
}
