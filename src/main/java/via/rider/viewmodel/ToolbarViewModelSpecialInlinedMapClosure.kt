/*
 * A hand-written map operator: collecting it collects the source pair flow through a
 * HeartbeatVisibilityCollector, so each pair yields one heartbeat-visibility Int.
 */
package via.rider.viewmodel

import kotlin.Pair
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.statemachine.State

class ToolbarViewModelSpecialInlinedMapClosure(
    private val source: Flow<Pair<HeartbeatInfo, State<*>>>,
    private val model: ToolbarViewModel,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Each collect call starts a fresh collection of source with its own wrapper.
        source.collect(HeartbeatVisibilityCollector(collector, model))
    }
}
