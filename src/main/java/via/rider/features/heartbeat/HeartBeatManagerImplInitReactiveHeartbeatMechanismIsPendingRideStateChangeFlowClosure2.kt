/*
 * Raises the shared flag to high priority when a pending ride state change is reported; a false
 * value leaves the current flag as it was.
 */
package via.rider.features.heartbeat

import java.util.concurrent.atomic.AtomicReference

internal class HeartBeatManagerImplInitReactiveHeartbeatMechanismIsPendingRideStateChangeFlowClosure2(
    private val isHighPriorityRequest: AtomicReference<Boolean?>
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(isPendingRideStateChange: Boolean) {
        if (isPendingRideStateChange) {
            isHighPriorityRequest.set(true)
        }
    }
}
