/*
 * Forwards a value downstream only when the manager's lastRequestBody is null at that moment;
 * otherwise the value is dropped.
 */
package via.rider.features.heartbeat

import kotlinx.coroutines.flow.FlowCollector

internal class LatestRequestFilterCollector<T>(
    private val collector: FlowCollector<T>,
    private val heartBeatManager: HeartBeatManagerImpl
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The check runs for each value, so the outcome follows later changes to lastRequestBody.
        if (heartBeatManager.lastRequestBody == null) {
            collector.emit(value)
        }
    }
}
