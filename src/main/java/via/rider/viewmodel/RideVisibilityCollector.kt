/*
 * Maps each state/heartbeat/account triple to one Int from the model's getRideVisibility and
 * forwards it to the wrapped collector.
 */
package via.rider.viewmodel

import kotlin.Triple
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.frontend.response.GetAccountResponse
import via.statemachine.State

class RideVisibilityCollector(
    private val downstream: FlowCollector<Int>,
    private val model: ToolbarViewModel,
) : FlowCollector<Triple<State<*>, HeartbeatInfo, GetAccountResponse?>> {
    override suspend fun emit(value: Triple<State<*>, HeartbeatInfo, GetAccountResponse?>) {
        // Only the middle slot is used; state and account are dropped.
        val (_, hb, _) = value
        downstream.emit(model.getRideVisibility(hb))
    }
}
