/*
 * Flow collector that ignores the emitted heartbeat value and runs the callback once per emission.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo

internal class RideStatusNotCollector(
    private val onRideStatusChanged: Runnable
) : FlowCollector<HeartbeatInfo> {
    override suspend fun emit(value: HeartbeatInfo) {
        onRideStatusChanged.run()
    }
}
