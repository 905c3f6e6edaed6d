/*
 * Schedules one heartbeat emission. It stores the absolute deadline on the manager, suspends for
 * the delay, and then emits a request body built from the offer and polling setup.
 */
package via.rider.features.heartbeat

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import via.rider.frontend.request.body.LocationUpdateRequest

/**
 * Waits for the given delay, then emits a heartbeat request built from the offer and setup.
 */
internal class HeartBeatManagerImplReplayHeartBeatRequestSendHeartbeatAfterDelayClosure1x1(
    private val impl: HeartBeatManagerImpl,
    private val flowCollector: FlowCollector<LocationUpdateRequest>,
    private val heartBeatOffer: HeartBeatRequestOffer,
    private val heartBeatPollingSetup: HeartBeatPollingSetup
) : suspend (Long, Boolean) -> Unit {

    override suspend fun invoke(delayMillis: Long, isHighPriorityRequest: Boolean) {
        // Set before suspending, so the deadline is visible for the whole wait; for example, a
        // current time of 1000 ms with a 5000 ms delay gives 6000.
        impl.deadlineMillis = System.currentTimeMillis() + delayMillis
        delay(delayMillis)
        flowCollector.emit(
            with(impl) { heartBeatOffer.buildRequestBody(isHighPriorityRequest, heartBeatPollingSetup) }
        )
    }
}
