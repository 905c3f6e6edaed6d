/*
 * Copies the priority flag of each arriving offer into the shared reference, so the most recent
 * offer decides the next request's priority.
 */
package via.rider.features.heartbeat

import java.util.concurrent.atomic.AtomicReference

internal class HeartBeatManagerImplInitReactiveHeartbeatMechanismHeartBeatRequestClosure(
    private val isHighPriorityRequest: AtomicReference<Boolean?>
) : suspend (HeartBeatRequestOffer) -> Unit {

    override suspend fun invoke(offer: HeartBeatRequestOffer) {
        isHighPriorityRequest.set(offer.isHighPriorityRequest)
    }
}
