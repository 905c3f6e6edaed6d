/*
 * For each polling setup, asks the manager for its replay flow of heartbeat requests and forwards
 * every request from it to the collector. A high-priority flag shared through an AtomicReference
 * is read once per call and then cleared.
 */
package via.rider.features.heartbeat

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import via.rider.frontend.request.body.LocationUpdateRequest

internal class HeartBeatManagerImplInitReactiveHeartbeatMechanismInlinedFlatMapLatestClosure(
    private val heartBeatManager: HeartBeatManagerImpl,
    private val isHighPriorityRequest: AtomicReference<Boolean?>
) : suspend (FlowCollector<LocationUpdateRequest>, HeartBeatPollingSetup) -> Unit {
    override suspend fun invoke(collector: FlowCollector<LocationUpdateRequest>, setup: HeartBeatPollingSetup) {
        val replayFlow = heartBeatManager.replayHeartBeatRequest(
            heartBeatPollingSetup = setup,
            isHighPriorityRequest = isHighPriorityRequest.get() == true
        )
        // The high-priority flag applies to the first setup only.
        isHighPriorityRequest.set(false)
        // emitAll suspends until the replay flow completes or this call is cancelled, so a new
        // setup only takes over once this one ends or is cancelled.
        collector.emitAll(replayFlow)
    }
}
