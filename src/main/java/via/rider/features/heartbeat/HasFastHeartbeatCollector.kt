/*
 * Maps each upstream value, taken as a HeartbeatInfo, to whether it carries
 * fastHeartbeatUntilRideStatusChangeInfo, and forwards that Boolean downstream.
 */
package via.rider.features.heartbeat

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo

internal class HasFastHeartbeatCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null value fails the non-null cast and throws instead of mapping to false.
        collector.emit((value as HeartbeatInfo).fastHeartbeatUntilRideStatusChangeInfo != null)
    }
}
