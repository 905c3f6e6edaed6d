/*
 * Adapts a flow of heartbeat/state pairs into an Int flow, emitting downstream the model's
 * computeHeartbeatVisibility result for each pair's heartbeat.
 */
package via.rider.viewmodel

import kotlin.Pair
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.statemachine.State

class HeartbeatVisibilityCollector(
    private val downstream: FlowCollector<Int>,
    private val model: ToolbarViewModel,
) : FlowCollector<Pair<HeartbeatInfo, State<*>>> {
    override suspend fun emit(value: Pair<HeartbeatInfo, State<*>>) {
        // The state half is discarded, so only the heartbeat affects the emitted value.
        val (hb, _) = value
        downstream.emit(model.computeHeartbeatVisibility(hb))
    }
}
